/*
 * The activity is the app's one screen for a repeating reminder sound and the settings around it.
 * onCreate reads saved state from the "LoadData" preferences, restores the on/off buttons, service
 * switch, silent checkbox and interval spinner, and wires listeners that write the switch,
 * checkbox and spinner values back to the same file. Scheduling runs PrepareAlarmIntent first,
 * then ScheduleSelectedInterval, which turns the spinner position into minutes for IntervalFun;
 * IntervalFun sets one exact RTC_WAKEUP alarm for AlarmBroadcastReceiver, and StopAlarm cancels
 * that same PendingIntent. The switch starts or stops the ScreenActions service, and a bottom
 * dialog previews nine bundled sounds and stores a chosen one or random, with each choice gated
 * behind a rewarded ad. Banner, interstitial and rewarded ads are all requested from onCreate.
 */
package velnoza.salialanabi;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

import java.io.IOException;
import java.util.Calendar;

public class MainActivity extends AppCompatActivity {


    LinearLayout lineMenu, linearBtnMenu, linearBtnSounds;
    Button BtnSounds, BtnMenu, BtnIsOn, BtnIsOff;
    Context context;
    RelativeLayout relativeMain;
    TextView txtShare, txtSwitch, txtRate;
    CheckBox chSilent;
    private SharedPreferences dataSaveLoadSP;
    /**
     * Name of the one preferences file this class uses; every key here (isOnBtn, getListIds,
     * isOnSw, isSilent, isToastShowing, isFirstTime, setTime, choosingSound, randSound) lives in
     * it.
     */
    private final String loadDataSP = "LoadData";
    AlarmManager alarmManager;
    /**
     * Built once by PrepareAlarmIntent and reused, so the object that IntervalFun schedules is the
     * same one that StopAlarm and ScheduleSelectedInterval cancel.
     */
    private PendingIntent pendingIntent;
    Calendar calendar;
    Intent alertIntent, serviceIntentScreenActions;
    /**
     * Position in items, 0 to 6 for a real selection, and also saved under the key "getListIds".
     */
    int intervalPosition;
    Spinner spinner;
    /**
     * isOnBtn records whether an alarm is scheduled, isToastShowing allows one "activated" toast
     * until StopAlarm resets it, and isFirstTime lets the first sound play only on the first
     * scheduling; all three are mirrored in preferences.
     */
    boolean isOnSw, isOverSilent, isToastShowing, isFirstTime, isOnBtn, randSound;
    private InterstitialAd mInterstitialAd;
    /**
     * Starts as an unprepared player; IntervalFun and PlaySelectedSound replace it with players
     * from MediaPlayer.create.
     */
    MediaPlayer mediaPlayer = new MediaPlayer();
    /**
     * Holds 0 to 8 as an index into listOfSound, or 11 as the random marker that
     * SaveChoosingAndRand stores.
     */
    int choosingSound;
    private AdView mAdView;
    AdRequest adRequest;
    ArrayAdapter<String> adapter;
    private RewardedAd rewardedAd;
    /**
     * Only the reward callback in rewardedAdShow sets this to true; each new activity instance
     * starts with false.
     */
    boolean isRewardedAdDone = false;
    /**
     * Seven labels whose positions 0 to 6 ScheduleSelectedInterval maps to 10, 15, 20, 30, 60, 180
     * and 360 minutes.
     */
    String[] items = new String[]{"10 دقائق", "15 دقيقة", "20 دقيقة", "30 دقيقة", "1 ساعة", "3 ساعتان", "6 ساعات"};
    /**
     * Nine raw clips; index i matches checkbox chi and text txtSoundi in the sound dialog.
     */
    int[] listOfSound = new int[]{R.raw.sal1, R.raw.sal2, R.raw.sal3, R.raw.sal4, R.raw.sal5, R.raw.sal6, R.raw.sal7, R.raw.sal8, R.raw.sal9};

    /**
     * The order of steps matters: adRequest is built before both ad loaders use it, views are
     * found before saved values are applied to them, and each listener is attached after its
     * widget's saved state is set.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        //Porte Screen
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        //Banner ad
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            // Left empty, so the banner and the other ads are requested without waiting for
            // initialization to finish.
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        mAdView = findViewById(R.id.adView);
        // This one request object is reused by InterstitialAdImageAds and rewardedAdLoad, so it
        // must exist before either is called.
        adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        // Requests an interstitial that is shown as soon as it arrives, so one can appear each
        // time the activity is created.
        InterstitialAdImageAds();

        // Preloads a rewarded ad so the watch button in AlertBeforeShowAd has one ready to show.
        rewardedAdLoad();
        /////// Find Id:
        BtnIsOff = findViewById(R.id.btnIsOff);
        BtnIsOn = findViewById(R.id.btnIsOn);
        BtnMenu = findViewById(R.id.btn_MenuCh);
        BtnSounds = findViewById(R.id.btn_Sounds);
        linearBtnSounds = findViewById(R.id.linearBtn_Sounds);
        linearBtnMenu = findViewById(R.id.linearBtn_menuCh);
        lineMenu = findViewById(R.id.laySwichCh);
        relativeMain = findViewById(R.id.Relative_Main);
        txtShare = findViewById(R.id.txtShare);
        txtRate = findViewById(R.id.txtRate);
        txtSwitch = findViewById(R.id.txtswitch);
        Switch switchService = findViewById(R.id.sw);
        chSilent = findViewById(R.id.chSilent);

        dataSaveLoadSP = getSharedPreferences(loadDataSP, MODE_PRIVATE);
        // Defaults to true, so on a first run the on button shows and the spinner listener is
        // allowed to schedule the 10-minute default.
        isOnBtn = dataSaveLoadSP.getBoolean("isOnBtn", true);
        intervalPosition = dataSaveLoadSP.getInt("getListIds", 0);
        isOnSw = dataSaveLoadSP.getBoolean("isOnSw", false);
        isOverSilent = dataSaveLoadSP.getBoolean("isSilent", false);
        // Defaults to true, so the first scheduling shows the activation toast.
        isToastShowing = dataSaveLoadSP.getBoolean("isToastShowing", true);
        // Defaults to true until IntervalFun plays the first clip once and saves false.
        isFirstTime = dataSaveLoadSP.getBoolean("isFirstTime", true);

        /////Set:
        //Reset Visibilit BTN
        if (isOnBtn) {
            BtnIsOn.setVisibility(View.VISIBLE);
            BtnIsOff.setVisibility(View.GONE);
        } else {
            BtnIsOn.setVisibility(View.GONE);
            BtnIsOff.setVisibility(View.VISIBLE);
        }

        //switch
        switchService.setChecked(isOnSw);
        // Attached after setChecked, so restoring the saved state does not start or stop the
        // service; only a user toggle does.
        switchService.setOnCheckedChangeListener((compoundButton, isChecked) -> {
            if (isChecked) {
                if (ScreenActions.mediaPlayer != null) {
                    // Tears down any player held by the static ScreenActions field before a new
                    // service start; an exception is printed and ignored, so the service still
                    // starts.
                    try {
                        ScreenActions.mediaPlayer.stop();
                        ScreenActions.mediaPlayer.prepareAsync();
                        ScreenActions.mediaPlayer.reset();
                        ScreenActions.mediaPlayer.release();
                        ScreenActions.mediaPlayer = null;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                serviceIntentScreenActions = new Intent(this, ScreenActions.class);
                //if API 26+ Call a method startForegroundService() not startService() from this method("Main Activity").
                ContextCompat.startForegroundService(this, serviceIntentScreenActions);
            } else {
                //Stop ScreenActions
                serviceIntentScreenActions = new Intent(this, ScreenActions.class);
                stopService(serviceIntentScreenActions);
            }
            // The saved flag is what onCreate reads back to restore the switch position the next
            // time the screen opens.
            dataSaveLoadSP = getSharedPreferences(loadDataSP, MODE_PRIVATE);
            SharedPreferences.Editor saveEditor = dataSaveLoadSP.edit();
            saveEditor.putBoolean("isOnSw", isChecked);
            saveEditor.apply();
        });

        //checkBox
        chSilent.setChecked(isOverSilent);
        // Attached after setChecked, so restoring the saved value triggers no save; the label
        // changes only on a toggle, and until then it keeps whatever text the layout gives it.
        chSilent.setOnCheckedChangeListener((compoundButton, isChecked) -> {
            if (isChecked) {
                chSilent.setText("يعمل الوضع الصامت");
            } else {
                chSilent.setText("تفعيل الوضع الصامت");
            }
            dataSaveLoadSP = getSharedPreferences(loadDataSP, MODE_PRIVATE);
            SharedPreferences.Editor saveEditor = dataSaveLoadSP.edit();
            saveEditor.putBoolean("isSilent", isChecked);
            saveEditor.apply();
        });

        //Using Bottom sheet Dialog:
        BtnSounds.setOnClickListener(view -> {
            showBottomDialog();
        });
        //Using linearLayout as Button:
        linearBtnSounds.setOnClickListener(view -> {
            showBottomDialog();
        });

        /////// call function
        PrepareAlarmIntent();

        //Spinner
        context = this;
        spinner = findViewById(R.id.spinner1);
        // Uses the custom item layout sp_items for the rows of the seven interval labels.
        adapter = new ArrayAdapter<>(this, R.layout.sp_items, items);
        spinner.setAdapter(adapter);
        // Restores the saved interval before the listener exists, so ScheduleSelectedInterval
        // later reads this position from the spinner.
        spinner.setSelection(intervalPosition);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // With the alarm off, a new choice is only saved, and a later StartAlarm uses it
                // through the spinner's position.
                if (isOnBtn) {
                    ScheduleSelectedInterval();
                }
                //store index to make any action with it
                dataSaveLoadSP = getSharedPreferences(loadDataSP, MODE_PRIVATE);
                SharedPreferences.Editor saveEditor = dataSaveLoadSP.edit();
                // Stored on every selection, whether or not an alarm is running.
                saveEditor.putInt("getListIds", i);
                saveEditor.apply();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        // Toggles the menu panel; opening it hides BtnMenu, and closing it here leaves BtnMenu
        // hidden until the background is tapped.
        linearBtnMenu.setOnClickListener(view -> {
            if (lineMenu.getVisibility() == View.GONE) {
                lineMenu.setVisibility(View.VISIBLE);
                BtnMenu.setVisibility(View.GONE);
            } else {
                lineMenu.setVisibility(View.GONE);
            }
        });
        // Same toggle as the menu row, so both targets open and close the panel alike.
        BtnMenu.setOnClickListener(view -> {
            if (lineMenu.getVisibility() == View.GONE) {
                lineMenu.setVisibility(View.VISIBLE);
                BtnMenu.setVisibility(View.GONE);
            } else {
                lineMenu.setVisibility(View.GONE);
            }
        });

        // A tap on the background always closes the panel and brings BtnMenu back.
        relativeMain.setOnClickListener(view -> {
            lineMenu.setVisibility(View.GONE);
            BtnMenu.setVisibility(View.VISIBLE);
        });

    }

    //Start
    public void StartAlarm(View view) {
        // Takes the same path as the spinner listener, so the alarm is set from now using the
        // position the spinner currently shows.
        ScheduleSelectedInterval();
    }


    //Stop
    public void StopAlarm(View view) {
        // Cancels the shared pendingIntent, stops AlarmService and shows the off button.
        alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
        // With no AlarmManager the method does nothing, so the buttons and saved flags stay as
        // they were.
        if (alarmManager != null) {
            alarmManager.cancel(pendingIntent);
            //Stop Alert Service.
            Intent intent = new Intent(this, AlarmService.class);
            stopService(intent);

            Toast.makeText(this, "تم إيقاف التنبيه", Toast.LENGTH_SHORT).show();
            BtnIsOn.setVisibility(View.GONE);
            BtnIsOff.setVisibility(View.VISIBLE);

            isOnBtn = false;
            // Re-arming the toast flag means the next start announces itself once again.
            isToastShowing = true;
            dataSaveLoadSP = getSharedPreferences(loadDataSP, MODE_PRIVATE);
            SharedPreferences.Editor saveEditor = dataSaveLoadSP.edit();
            saveEditor.putBoolean("isOnBtn", isOnBtn);
            saveEditor.putBoolean("isToastShowing", isToastShowing);
            saveEditor.apply();
        }

    }

    //Start
    public void ScheduleSelectedInterval() {
        // The spinner is read here instead of intervalPosition, so the call must come after the
        // spinner is set up in onCreate.
        intervalPosition = spinner.getSelectedItemPosition();
        //Cancel any work have beem started before
        alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
        if (alarmManager != null) {
            // The cancel only matches the earlier alarm because PrepareAlarmIntent builds the same
            // intent with request code 0 every time.
            alarmManager.cancel(pendingIntent);
        }
        // Example: position 4 calls IntervalFun(60), so the alarm is due one hour from now; any
        // position outside 0 to 6, such as the -1 a spinner reports with no selection, falls back
        // to 5 minutes.
        if (intervalPosition == 0) {
            IntervalFun(10);
        } else if (intervalPosition == 1) {
            IntervalFun(15);
        } else if (intervalPosition == 2) {
            IntervalFun(20);
        } else if (intervalPosition == 3) {
            IntervalFun(30);
        } else if (intervalPosition == 4) {
            IntervalFun(60);
        } else if (intervalPosition == 5) {
            IntervalFun(180);
        } else if (intervalPosition == 6) {
            IntervalFun(360);
        } else {
            IntervalFun(5);
        }
    }


    /**
     * Builds the one PendingIntent that ScheduleSelectedInterval, IntervalFun and StopAlarm share.
     * It must run before the spinner listener is attached, since that listener can schedule an
     * alarm at once.
     */
    public void PrepareAlarmIntent() {
        //we will using these variables in both ScheduleSelectedInterval and StopAlarm func
        alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
        // An explicit intent to AlarmBroadcastReceiver; IntervalFun reuses this same intent after
        // scheduling.
        alertIntent = new Intent(this, AlarmBroadcastReceiver.class);
        //FLAG_UPDATE_CURRENT means, if the pending intent of this is already exists, update it
        //FLAG_IMMUTABLE needed: Since our pendingIntent haven't any data might get update
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //if API 23+ or build.V. is M
            pendingIntent = PendingIntent.getBroadcast(this, 0, alertIntent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        } else {
            // Below API 23 the flag FLAG_IMMUTABLE does not exist, so only FLAG_UPDATE_CURRENT is
            // passed.
            pendingIntent = PendingIntent.getBroadcast(this, 0, alertIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        }
    }

    /**
     * Schedules the next alarm int_Minute minutes from now, shows the "on" button and saves the
     * interval. Example: at 10:00 with int_Minute 15 the broadcast is due at 10:15. Callers must
     * run PrepareAlarmIntent first, because alarmManager and pendingIntent come from it.
     */
    public void IntervalFun(int int_Minute) {
        //Calendar to add alarm duration
        calendar = Calendar.getInstance();
        // Calendar rolls over hours and days, so 23:50 plus 15 minutes gives 00:05 on the next
        // day.
        calendar.add(Calendar.MINUTE, int_Minute);
        //Check back API 23+ or not,
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //if API 23+ or build.V. is M
            alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);
        } else {
            //if below API 23
            alarmManager.setExact(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);
        }

        ContextCompat.startForegroundService(this, alertIntent);
        // Once cleared, reschedules from the spinner stay silent until StopAlarm sets the flag
        // again.
        if (isToastShowing) {
            Toast.makeText(this, "تم تفعيل التنبيه", Toast.LENGTH_SHORT).show();
        }
        isToastShowing = false;
        isOnBtn = true;
        BtnIsOn.setVisibility(View.VISIBLE);
        BtnIsOff.setVisibility(View.GONE);
        // Plays listOfSound[0] on the first scheduling only, because the saved false keeps every
        // later call from entering.
        if (isFirstTime) {
            mediaPlayer = MediaPlayer.create(this, listOfSound[0]);
            mediaPlayer.start();
            isFirstTime = false;
        }

        dataSaveLoadSP = getSharedPreferences(loadDataSP, MODE_PRIVATE);
        SharedPreferences.Editor saveEditor = dataSaveLoadSP.edit();
        // Saves the minutes just used; nothing in this class reads "setTime" back.
        saveEditor.putInt("setTime", int_Minute);
        saveEditor.putBoolean("isOnBtn", isOnBtn);
        // Keeps the saved index in step with the spinner position read in
        // ScheduleSelectedInterval.
        saveEditor.putInt("getListIds", intervalPosition);
        saveEditor.putBoolean("isToastShowing", isToastShowing);
        saveEditor.putBoolean("isFirstTime", isFirstTime);
        saveEditor.apply();
    }


    /**
     * Relies on the context field that onCreate sets; the subject is the app's label and the text
     * ends with a store link built from the package name.
     */
    public void Share(View view) {
        int stringId = context.getApplicationInfo().labelRes;
        String packageName = context.getPackageName();
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, context.getString(stringId));
        intent.putExtra(Intent.EXTRA_TEXT, "صلي على النبي " + "https://play.google.com/store/apps/details?id=" + packageName);
        startActivity(Intent.createChooser(intent, "شارك التطبيق مع أصدقائك"));
    }


    /**
     * Builds exactly the same chooser and text as Share.
     */
    public void ShareText(View view) {
        int stringId = context.getApplicationInfo().labelRes;
        String packageName = context.getPackageName();
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, context.getString(stringId));
        intent.putExtra(Intent.EXTRA_TEXT, "صلي على النبي " + "https://play.google.com/store/apps/details?id=" + packageName);
        startActivity(Intent.createChooser(intent, "شارك التطبيق مع أصدقائك"));
    }

    /**
     * Relies on the context field set in onCreate, so it must not run before onCreate.
     */
    public void RatBtn(View view) {
        // A market: link opens the store app; without a store app the store's web page opens.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName()));
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + context.getPackageName())));
        }
    }

    /**
     * Same behaviour as RatBtn, including the fallback to the web page when no store app handles
     * the link.
     */
    public void RatText(View view) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName()));
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + context.getPackageName())));
        }
    }

    /**
     * Loading is asynchronous, so the ad is shown once it has loaded; the check below sees only an
     * ad stored by an earlier completed load.
     */
    private void InterstitialAdImageAds() {
        InterstitialAd.load(this, "YOUR_INTERSTITIAL_AD_UNIT_ID", adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                        // The mInterstitialAd reference will be null until
                        // an ad is loaded.
                        mInterstitialAd = interstitialAd;
                        // Shown from the callback because loading finishes after
                        // InterstitialAdImageAds has already returned.
                        mInterstitialAd.show(MainActivity.this);
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        // Handle the error
                        mInterstitialAd = null;
                    }
                });

        if (mInterstitialAd != null) {
            mInterstitialAd.show(MainActivity.this);
        }
    }

    //Rewarded ad
    private void rewardedAdLoad() {
        // Uses adRequest built in onCreate, so it must not be called before onCreate builds it.
        RewardedAd.load(this, "YOUR_REWARDED_AD_UNIT_ID",
                adRequest, new RewardedAdLoadCallback() {
                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        // Handle the error.
                        rewardedAd = null;
                        // A failed load starts another load at once, so loading repeats until one
                        // succeeds.
                        rewardedAdLoad();
                    }

                    @Override
                    public void onAdLoaded(@NonNull RewardedAd ad) {
                        rewardedAd = ad;

                        // Registered on each freshly loaded ad so that both a failed show and a
                        // dismissal clear the reference.
                        rewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdShowedFullScreenContent() {
                            }

                            @Override
                            public void onAdImpression() {
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                                // Called when ad fails to show.
                                // Don't forget to set the ad reference to null so you
                                // don't show the ad a second time.
                                rewardedAd = null;
                                // A failed show clears the ad and loads a new one right away.
                                rewardedAdLoad();
                            }

                            // Dismissal only clears the reference, so no ad is ready again until
                            // rewardedAdLoad runs, as the else branches of the chRand and ch0
                            // listeners do.
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                // Called when ad is dismissed.
                                // Don't forget to set the ad reference to null so you
                                // don't show the ad a second time.
                                rewardedAd = null;
                            }

                            @Override
                            public void onAdClicked() {
                            }

                        });
                    }
                });
    }

    /**
     * Does nothing when no ad has loaded; the flag is set later, from the reward callback, after
     * the tap that showed the ad has been handled.
     */
    public void rewardedAdShow() {
        if (rewardedAd != null) {
            rewardedAd.show(MainActivity.this, new OnUserEarnedRewardListener() {
                @Override
                public void onUserEarnedReward(@NonNull RewardItem rewardItem) {
                    // Once true, AlertBeforeShowAd shows no prompt, and each sound listener goes
                    // on to its saving branch.
                    isRewardedAdDone = true;
                }
            });
        }
    }

    ///Bottom Sheets dialog
    private void showBottomDialog() {

        // A new dialog is built for each call, so its checkbox state always comes from preferences
        // and not from an earlier dialog.
        final Dialog bottomSheetChooseSound = new Dialog(this);

        //Loading sounds layout:
        bottomSheetChooseSound.requestWindowFeature(Window.FEATURE_NO_TITLE);
        bottomSheetChooseSound.setContentView(R.layout.activity_sounds);

        //Check boxes
        CheckBox chRand = bottomSheetChooseSound.findViewById(R.id.chRand);
        CheckBox ch0 = bottomSheetChooseSound.findViewById(R.id.ch0);
        CheckBox ch1 = bottomSheetChooseSound.findViewById(R.id.ch1);
        CheckBox ch2 = bottomSheetChooseSound.findViewById(R.id.ch2);
        CheckBox ch3 = bottomSheetChooseSound.findViewById(R.id.ch3);
        CheckBox ch4 = bottomSheetChooseSound.findViewById(R.id.ch4);
        CheckBox ch5 = bottomSheetChooseSound.findViewById(R.id.ch5);
        CheckBox ch6 = bottomSheetChooseSound.findViewById(R.id.ch6);
        CheckBox ch7 = bottomSheetChooseSound.findViewById(R.id.ch7);
        CheckBox ch8 = bottomSheetChooseSound.findViewById(R.id.ch8);

        TextView txtSound0 = bottomSheetChooseSound.findViewById(R.id.txtSound0);
        TextView txtSound1 = bottomSheetChooseSound.findViewById(R.id.txtSound1);
        TextView txtSound2 = bottomSheetChooseSound.findViewById(R.id.txtSound2);
        TextView txtSound3 = bottomSheetChooseSound.findViewById(R.id.txtSound3);
        TextView txtSound4 = bottomSheetChooseSound.findViewById(R.id.txtSound4);
        TextView txtSound5 = bottomSheetChooseSound.findViewById(R.id.txtSound5);
        TextView txtSound6 = bottomSheetChooseSound.findViewById(R.id.txtSound6);
        TextView txtSound7 = bottomSheetChooseSound.findViewById(R.id.txtSound7);
        TextView txtSound8 = bottomSheetChooseSound.findViewById(R.id.txtSound8);
        TextView txtSoundRand = bottomSheetChooseSound.findViewById(R.id.txtSoundRand);
        TextView txtDismissDialog = bottomSheetChooseSound.findViewById(R.id.txtDismissDialog);

        // Reloads the saved choice each time the dialog opens, so the boxes match the last value
        // SaveChoosingAndRand stored.
        dataSaveLoadSP = getSharedPreferences(loadDataSP, MODE_PRIVATE);
        choosingSound = dataSaveLoadSP.getInt("choosingSound", 0);
        randSound = dataSaveLoadSP.getBoolean("randSound", false);
        chRand.setChecked(randSound);

        // Exactly one of the nine boxes is checked for a saved index 0 to 8, and none for the
        // random marker 11.
        ch0.setChecked(choosingSound == 0);
        ch1.setChecked(choosingSound == 1);
        ch2.setChecked(choosingSound == 2);
        ch3.setChecked(choosingSound == 3);
        ch4.setChecked(choosingSound == 4);
        ch5.setChecked(choosingSound == 5);
        ch6.setChecked(choosingSound == 6);
        ch7.setChecked(choosingSound == 7);
        ch8.setChecked(choosingSound == 8);

        // Listeners are attached after the boxes are restored, so restoring triggers no ad prompt
        // or save.
        chRand.setOnCheckedChangeListener((compoundButton, isChecked) -> {
            randSound = isChecked;
            if (isChecked) {
                // AlertBeforeShowAd returns while its dialog is still open, so the reward check
                // below sees the flag as it was before this tap.
                AlertBeforeShowAd();
                chRand.setChecked(false);
                randSound = false;
                if (isRewardedAdDone) {
                    randSound = true;
                    chRand.setChecked(true);
                    ch0.setChecked(false);
                    ch1.setChecked(false);
                    ch2.setChecked(false);
                    ch3.setChecked(false);
                    ch4.setChecked(false);
                    ch5.setChecked(false);
                    ch6.setChecked(false);
                    ch7.setChecked(false);
                    ch8.setChecked(false);
                    // 11 is the marker SaveChoosingAndRand treats as random.
                    SaveChoosingAndRand(11);
                } else {
                    // Requests a fresh rewarded ad so that a later prompt has one to show.
                    rewardedAdLoad();
                }
            }
        });

        ch0.setOnCheckedChangeListener((compoundButton, isChecked) -> {
            if (isChecked) {
                // Same gate as the random box: prompt first, uncheck, and save index 0 only when
                // the reward flag is already true.
                AlertBeforeShowAd();
                ch0.setChecked(false);
                if (isRewardedAdDone) {
                    ch0.setChecked(true);
                    ch1.setChecked(false);
                    ch2.setChecked(false);
                    ch3.setChecked(false);
                    ch4.setChecked(false);
                    ch5.setChecked(false);
                    ch6.setChecked(false);
                    ch7.setChecked(false);
                    ch8.setChecked(false);
                    chRand.setChecked(false);
                    SaveChoosingAndRand(0);
                } else {
                    rewardedAdLoad();
                }
            }
        });
        // Each of ch1 to ch8 follows the same pattern with its own index; unlike chRand and ch0,
        // these have no else branch that reloads an ad.
        ch1.setOnCheckedChangeListener((compoundButton, isChecked) -> {
            if (isChecked) {
                AlertBeforeShowAd();
                ch1.setChecked(false);
                if (isRewardedAdDone) {
                    ch0.setChecked(false);
                    ch1.setChecked(true);
                    ch2.setChecked(false);
                    ch3.setChecked(false);
                    ch4.setChecked(false);
                    ch5.setChecked(false);
                    ch6.setChecked(false);
                    ch7.setChecked(false);
                    ch8.setChecked(false);
                    chRand.setChecked(false);
                    SaveChoosingAndRand(1);
                }
            }
        });
        ch2.setOnCheckedChangeListener((compoundButton, isChecked) -> {
            if (isChecked) {
                AlertBeforeShowAd();
                ch2.setChecked(false);
                if (isRewardedAdDone) {
                    ch0.setChecked(false);
                    ch1.setChecked(false);
                    ch2.setChecked(true);
                    ch3.setChecked(false);
                    ch4.setChecked(false);
                    ch5.setChecked(false);
                    ch6.setChecked(false);
                    ch7.setChecked(false);
                    ch8.setChecked(false);
                    chRand.setChecked(false);
                    SaveChoosingAndRand(2);
                }
            }
        });
        ch3.setOnCheckedChangeListener((compoundButton, isChecked) -> {
            if (isChecked) {
                AlertBeforeShowAd();
                ch3.setChecked(false);
                if (isRewardedAdDone) {
                    ch0.setChecked(false);
                    ch1.setChecked(false);
                    ch2.setChecked(false);
                    ch3.setChecked(true);
                    ch4.setChecked(false);
                    ch5.setChecked(false);
                    ch6.setChecked(false);
                    ch7.setChecked(false);
                    ch8.setChecked(false);
                    chRand.setChecked(false);
                    SaveChoosingAndRand(3);
                }
            }
        });
        ch4.setOnCheckedChangeListener((compoundButton, isChecked) -> {
            if (isChecked) {
                AlertBeforeShowAd();
                ch4.setChecked(false);
                if (isRewardedAdDone) {
                    ch0.setChecked(false);
                    ch1.setChecked(false);
                    ch2.setChecked(false);
                    ch3.setChecked(false);
                    ch4.setChecked(true);
                    ch5.setChecked(false);
                    ch6.setChecked(false);
                    ch7.setChecked(false);
                    ch8.setChecked(false);
                    chRand.setChecked(false);
                    SaveChoosingAndRand(4);
                }
            }
        });
        ch5.setOnCheckedChangeListener((compoundButton, isChecked) -> {
            if (isChecked) {
                AlertBeforeShowAd();
                ch5.setChecked(false);
                if (isRewardedAdDone) {
                    ch0.setChecked(false);
                    ch1.setChecked(false);
                    ch2.setChecked(false);
                    ch3.setChecked(false);
                    ch4.setChecked(false);
                    ch5.setChecked(true);
                    ch6.setChecked(false);
                    ch7.setChecked(false);
                    ch8.setChecked(false);
                    chRand.setChecked(false);
                    SaveChoosingAndRand(5);
                }
            }
        });
        ch6.setOnCheckedChangeListener((compoundButton, isChecked) -> {
            if (isChecked) {
                AlertBeforeShowAd();
                ch6.setChecked(false);
                if (isRewardedAdDone) {
                    ch0.setChecked(false);
                    ch1.setChecked(false);
                    ch2.setChecked(false);
                    ch3.setChecked(false);
                    ch4.setChecked(false);
                    ch5.setChecked(false);
                    ch6.setChecked(true);
                    ch7.setChecked(false);
                    ch8.setChecked(false);
                    chRand.setChecked(false);
                    SaveChoosingAndRand(6);
                }
            }
        });
        ch7.setOnCheckedChangeListener((compoundButton, isChecked) -> {
            if (isChecked) {
                AlertBeforeShowAd();
                ch7.setChecked(false);
                if (isRewardedAdDone) {
                    ch0.setChecked(false);
                    ch1.setChecked(false);
                    ch2.setChecked(false);
                    ch3.setChecked(false);
                    ch4.setChecked(false);
                    ch5.setChecked(false);
                    ch6.setChecked(false);
                    ch7.setChecked(true);
                    ch8.setChecked(false);
                    chRand.setChecked(false);
                    SaveChoosingAndRand(7);
                }
            }
        });
        ch8.setOnCheckedChangeListener((compoundButton, isChecked) -> {
            if (isChecked) {
                AlertBeforeShowAd();
                ch8.setChecked(false);
                if (isRewardedAdDone) {
                    ch0.setChecked(false);
                    ch1.setChecked(false);
                    ch2.setChecked(false);
                    ch3.setChecked(false);
                    ch4.setChecked(false);
                    ch5.setChecked(false);
                    ch6.setChecked(false);
                    ch7.setChecked(false);
                    ch8.setChecked(true);
                    chRand.setChecked(false);
                    SaveChoosingAndRand(8);
                }
            }
        });

        // Previews need no ad; each text plays the clip with the same index as its checkbox.
        txtSound0.setOnClickListener(view -> {
            PlaySelectedSound(0);
        });
        txtSound1.setOnClickListener(view -> {
            PlaySelectedSound(1);
        });
        txtSound2.setOnClickListener(view -> {
            PlaySelectedSound(2);
        });
        txtSound3.setOnClickListener(view -> {
            PlaySelectedSound(3);
        });
        txtSound4.setOnClickListener(view -> {
            PlaySelectedSound(4);
        });
        txtSound5.setOnClickListener(view -> {
            PlaySelectedSound(5);
        });
        txtSound6.setOnClickListener(view -> {
            PlaySelectedSound(6);
        });
        txtSound7.setOnClickListener(view -> {
            PlaySelectedSound(7);
        });
        txtSound8.setOnClickListener(view -> {
            PlaySelectedSound(8);
        });
        txtSoundRand.setOnClickListener(view -> {

        });

        //Dismiss the dialog.
        txtDismissDialog.setOnClickListener(view -> {
            // Closing the dialog leaves what was saved as it is, since each choice is saved at the
            // moment it is made.
            bottomSheetChooseSound.dismiss();
        });

        /////Set:
        bottomSheetChooseSound.show();
        //Dialog size:
        bottomSheetChooseSound.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Window settings are applied after show(); the transparent background lets the layout
        // draw its own shape.
        bottomSheetChooseSound.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        bottomSheetChooseSound.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        // Bottom gravity with full width and wrapped height makes the dialog sit like a bottom
        // sheet.
        bottomSheetChooseSound.getWindow().setGravity(Gravity.BOTTOM);
    }

    /**
     * Example: 3 stores choosingSound 3 with randSound false, while 11 stores choosingSound 11
     * with randSound true, so the next dialog opens with only chRand checked.
     */
    private void SaveChoosingAndRand(int int_choosingSound) {
        if (int_choosingSound == 11) {
            randSound = true;
        } else {
            randSound = false;
        }
        dataSaveLoadSP = getSharedPreferences(loadDataSP, MODE_PRIVATE);
        SharedPreferences.Editor saveEditor = dataSaveLoadSP.edit();
        saveEditor.putInt("choosingSound", int_choosingSound);
        saveEditor.putBoolean("randSound", randSound);
        saveEditor.apply();
    }

    /**
     * Shows a non-blocking prompt only while no reward has been earned; its watch button calls
     * rewardedAdShow, and the back button just closes it.
     */
    private void AlertBeforeShowAd() {
        if (!isRewardedAdDone) {
            final AlertDialog dialogAlertBefore = new AlertDialog.Builder(this, R.style.AlertDialogCustom)
                    .setIcon(android.R.drawable.ic_dialog_alert)
                    .setMessage("شاهد اعلان اولاً")
                    .setPositiveButton("مشاهدة", (dialogInterface, i) -> rewardedAdShow())
                    .setNegativeButton("رجوع", null)
                    .show();

            // Styling must follow show(), because the message view and the buttons exist only once
            // the dialog is shown.
            TextView msg = dialogAlertBefore.findViewById(android.R.id.message);
            msg.setTextSize(18);
            // The font is loaded from assets again each time the prompt appears.
            Typeface typefaceCairo = Typeface.createFromAsset(this.getAssets(), "hur_all.ttf");
            msg.setTypeface(typefaceCairo);

            Button okBtn = dialogAlertBefore.getButton(AlertDialog.BUTTON_POSITIVE);
            Button cancelBtn = dialogAlertBefore.getButton(AlertDialog.BUTTON_NEGATIVE);
            okBtn.setTypeface(typefaceCairo);
            cancelBtn.setTypeface(typefaceCairo);

            // Both buttons get the same params object with weight 10, so they split the row
            // equally.
            LinearLayout.LayoutParams buttonLL = (LinearLayout.LayoutParams) okBtn.getLayoutParams();
            buttonLL.weight = 10;
            okBtn.setLayoutParams(buttonLL);
            cancelBtn.setLayoutParams(buttonLL);
        }
    }


    /**
     * The index must be in 0..8, because listOfSound has 9 entries. create() returns a new player
     * for each tap, so sounds can overlap; each player is released when its sound ends.
     */
    private void PlaySelectedSound(int int_choosingSound) {//1---->>ch1
        // Example: tapping txtSound3 passes 3 and plays listOfSound[3], the fourth clip.
        mediaPlayer = MediaPlayer.create(this, listOfSound[int_choosingSound]);
        if (mediaPlayer.isPlaying()) {
            try {
                //release the media player(NO need)
                mediaPlayer.prepare();
                mediaPlayer.stop();
                mediaPlayer.release();
                mediaPlayer = null;
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            mediaPlayer.setOnCompletionListener(MediaPlayer::release);
            mediaPlayer.start();
        }
    }


}//Main Class
