package com.ixrenix.monster.account;

import android.app.DatePickerDialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.View;
import android.widget.DatePicker;

import java.util.Calendar;

class BirthDatePickerListener implements View.OnClickListener {
    public void onClick(View v) {
        Calendar cal = Calendar.getInstance();
        int year = profilePage.birthYear;
        int month = profilePage.birthMonth;
        int day = profilePage.birthDay;
        // A zero year or day means unset (the month is 0-based, as DatePickerDialog expects, so
        // January is 0). Defaults are today's day and month, twenty years back.
        if (year == 0) {
            year = cal.get(Calendar.YEAR) - 20;
        }
        if (profilePage.birthYear == 0) {
            month = cal.get(Calendar.MONTH);
        }
        if (day == 0) {
            day = cal.get(Calendar.DATE);
        }

        DatePickerDialog dialog;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            dialog = new DatePickerDialog(profilePage.getActivity(), android.R.style.Theme_Holo_Light_Dialog_NoActionBar, profilePage, year, month, day);
            DatePicker picker = dialog.getDatePicker();

            // latest selectable birth date: ten years ago
            long date = System.currentTimeMillis() - (1000L * 60 * 60 * 24 * 365 * 10);
            // The max date is now minus 315,360,000,000 ms. 1000L keeps the product in long, and
            // the 365-day years ignore leap days.
            picker.setMaxDate(date);
        } else {
            dialog = new DatePickerDialog(profilePage.getActivity(), profilePage, year, month, day);
        }

        // Transparent window background.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        dialog.show();
    }

    BirthDatePickerListener(ProfileStepFragment fragment) {
        profilePage = fragment;
    }

    final ProfileStepFragment profilePage;
}
