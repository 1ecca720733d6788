/*
 * Counts down a number of seconds set by BuildConfig.COUNT_DOWN, showing the seconds left as two
 * digits and filling a progress bar, then opens MapFragment. When the view is created it also
 * records in DataManager that an uncompleted assist request is available. The timer is tied to the
 * view: onDestroyView cancels it, and onFinish acts only while the fragment is still added.
 */
package tr.com.cyriro.diyalogandroid.fragment;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.text.DecimalFormat;

import tr.com.cyriro.diyalogandroid.BuildConfig;
import tr.com.cyriro.diyalogandroid.R;
import tr.com.cyriro.diyalogandroid.datamanager.DataManager;

public class ProgressFragment extends BaseFragment {

    public static String TAG = ProgressFragment.class.getSimpleName();
    private int secondToCountDown = BuildConfig.COUNT_DOWN;
    private ProgressBar progressBar;
    private TextView textViewTimeLeftInSeconds;
    private CountDownTimer countDownTimer;

    public static ProgressFragment newInstance() {
        return new ProgressFragment();
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_progress_bar;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        // The bar's maximum is the whole countdown in seconds, so progress counts elapsed seconds.
        progressBar.setMax(secondToCountDown);

        textViewTimeLeftInSeconds = (TextView) view.findViewById(R.id.textview_time_left_in_seconds);

        long currentTimeMillis = System.currentTimeMillis();

        // The current time cancels out, so the timer gets secondToCountDown * 1000 milliseconds;
        // with a countdown of 60 that is 60000.
        startCounter((currentTimeMillis + (secondToCountDown * 1000)) - currentTimeMillis);

        DataManager.getInstance(context).saveUnCompletedRequestAssistAvailable(true);
    }

    private void startCounter(long timeLeft) {
        // A zero or negative length shows a finished state at once; the timer is still created,
        // with a length of 0.
        if (timeLeft <= 0) {
            timeLeft = 0;
            textViewTimeLeftInSeconds.setText("00");
            progressBar.setProgress(secondToCountDown);
        }

        final DecimalFormat df = new DecimalFormat("00");
        countDownTimer = new CountDownTimer(timeLeft, 1000) {

            public void onTick(long millisUntilFinished) {
                // With 45500 ms left this shows 45 and sets progress to secondToCountDown minus
                // 45, so the bar fills as time runs out.
                textViewTimeLeftInSeconds.setText(df.format(millisUntilFinished / 1000));
                progressBar.setProgress(secondToCountDown - (int) (millisUntilFinished / 1000));
            }

            public void onFinish() {
                // Skips the display update and the move to MapFragment when the fragment is no
                // longer attached to its activity.
                if (isAdded()) {
                    textViewTimeLeftInSeconds.setText("00");
                    progressBar.setProgress(secondToCountDown);
                    toolbarListener.openFragment(MapFragment.newInstance(), false);
                }
            }
        }.start();
    }

    @Override
    public void onDestroyView() {
        // A new view starts its own countdown, so this one's timer stops with its view.
        countDownTimer.cancel();
        super.onDestroyView();
    }

}
