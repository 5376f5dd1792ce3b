/*
 * Screen with one switch for the company's jobs setting. Toggling it writes the new value into the
 * shared current-user object at once. UpdateUserTask then sends that user to the server in the
 * background while a progress dialog shows. On success the returned user becomes the current user
 * and the activity finishes. On failure the flag is flipped back and an alert appears, which
 * includes the server's error text when one was given.
 */
package com.dalmelio.ui;

import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.CompoundButton;
import android.widget.Switch;

import com.dalmelio.App;
import com.dalmelio.api.UpdateUser;
import com.dalmelio.api.model.UserInfo;
import com.dalmelio.nativeapp.R;
import com.dalmelio.ui.base.AbstractBaseActivity;
import com.dalmelio.util.TextUtil;
import com.dalmelio.util.ViewUtil;

@Deprecated
public class JobsSettingsActivity extends AbstractBaseActivity {

    @Override
    protected void onCreateSafely(Bundle savedInstanceState) {
        super.onCreateSafely(savedInstanceState);
        setContentView(R.layout.activity_jobs_settings);

        ViewUtil.setTitleText(R.string.jobs, this);

        Switch jobsSwitch = findViewById(R.id.jobs_switch);
        // Sets the initial state before the listener is attached, so this setChecked call does not
        // start a save.
        jobsSwitch.setChecked(App.get().getCurrentUser().mCompany.mUsesJobs);
        jobsSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                jobsSettingChanged(b);
            }
        });
    }

    private void jobsSettingChanged(boolean value) {
        UserInfo userInfo = getApp().getCurrentUser();
        // Changes the shared current-user object at once, before the server answers. It is
        // reverted if saving fails.
        userInfo.mCompany.mUsesJobs = value;

        new UpdateUserTask(this, userInfo).execute();
    }

    private void onTaskComplete(App.Result result, String error) {
        if (result == null || result == App.Result.Failed) {
            if (TextUtil.isEmpty(error)) {
                dialogUtil.alert(this, R.string.saving_data_failed);
            } else {
                String alertStr = getString(R.string.saving_data_failed) + "\n";
                alertStr += error;
                dialogUtil.alert(this, alertStr);
            }
        } else {
            // Any result other than null or Failed counts as done. Whether it was Modified is
            // passed on, but the handler below ignores it and finishes either way.
            onTaskComplete(result == App.Result.Modified);
        }
    }

    /**
     * Protected so that a subclass can react to the success flag; here the screen closes
     * regardless.
     */
    protected void onTaskComplete(boolean success) {
        finishActivity(true);
    }

    private static class UpdateUserTask extends AsyncTask<Void, Void, App.Result> {

        private final JobsSettingsActivity mActivity;

        private final UserInfo mUserInfo;

        /**
         * Written on the background thread and read in onPostExecute, which AsyncTask runs after
         * doInBackground has returned.
         */
        private String mError;

        public UpdateUserTask(JobsSettingsActivity activity, UserInfo userInfo) {
            super();

            mActivity = activity;
            mUserInfo = userInfo;
        }

        @Override
        protected App.Result doInBackground(Void... params) {
            App.Result returnVal = App.Result.Failed;

            UpdateUser updateUserAPI = new UpdateUser();
            // Runs off the main thread. A null user means the update failed, which leaves
            // returnVal as Failed.
            UserInfo userInfo = updateUserAPI.putData(mUserInfo);
            mError = updateUserAPI.getError();
            if (userInfo != null) {
                App app = App.get();
                // The Result from storing the returned user becomes the task's result, so that
                // step decides success as well.
                returnVal = app.setCurrentUser(userInfo);
            }

            return returnVal;
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
            // Only hides the dialog. A cancelled task neither reverts the flag nor reports back to
            // the activity.
            mActivity.dialogUtil.hideProgressDialog();
        }

        @Override
        protected void onPostExecute(App.Result result) {
            super.onPostExecute(result);
            mActivity.dialogUtil.hideProgressDialog();
            if (result == null || result == App.Result.Failed) {
                // Undoes the early change by negating the flag, which restores the prior value
                // when this task's toggle was the only change. For example, switching on and then
                // failing sets it back to false. The switch widget itself is left as the user set
                // it.
                mUserInfo.mCompany.mUsesJobs = !mUserInfo.mCompany.mUsesJobs;
            }
            mActivity.onTaskComplete(result, mError);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mActivity.dialogUtil.showProgressDialog(mActivity, R.string.saving_data);
        }
    }

}
