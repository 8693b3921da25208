/*
 * Click handler for the step-3 form that checks its fields in a fixed order and passes them to
 * submitRegistration. When the activity's active flag is false, only a toast appears and nothing
 * is checked. Each failed check shows its own toast and ends the click, so submitRegistration runs
 * only after the password, nickname and email checks all pass. The birthday is assembled last and
 * may stay null.
 */
package com.bellelor.android.phhs.ui;

import android.view.View;
import android.widget.Toast;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.http.AppUtils;

class RegistSubmitClickListener implements View.OnClickListener {

    final RegistStep3Activity activity;

    RegistSubmitClickListener(RegistStep3Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (!activity.active) {
            Toast.makeText(activity.activity, "请同意注册使用条款", Toast.LENGTH_SHORT).show();
        } else {
            // The password is the passwordInput text. It needs at least 6 characters, none of
            // | % < > +, and must equal the passwordConfirmInput text. The first failed check
            // returns.
            activity.password = activity.passwordInput.getText().toString();
            // activity.password is written before any check runs, so it holds the typed text even
            // when a later check returns.
            String passwordConfirm = activity.passwordConfirmInput.getText().toString();
            if (activity.password == null || activity.password.length() < 6) {
                Toast.makeText(activity.activity, "密码输入不足6位，请重新输入", Toast.LENGTH_SHORT).show();
                return;
            } else if (activity.password.contains("|") || activity.password.contains("%")
                    || activity.password.contains("<") || activity.password.contains(">")
                    || activity.password.contains("+")) {
                Toast.makeText(activity.activity, "密码不得包含特殊字符‘|,%,<,>,+’，请重新输入",
                        Toast.LENGTH_SHORT).show();
                return;
            }
            // The comparison is exact, so "abc123" against "abc123 " fails.
            if (activity.password != null && passwordConfirm != null
                    && !activity.password.equals(passwordConfirm)) {
                Toast.makeText(activity.activity, "两次密码输入不一致，请重新输入", Toast.LENGTH_SHORT)
                        .show();
                return;
            }

            // nicknameInput may be empty; if filled, it must avoid the same five characters.
            String nickname = activity.nicknameInput.getText().toString();
            if (nickname != null && nickname.length() > 0
                    && (nickname.contains("|") || nickname.contains("%") || nickname.contains("<")
                            || nickname.contains(">") || nickname.contains("+"))) {
                Toast.makeText(activity.activity, "昵称不得包含特殊字符‘|,%,<,>,+’，请重新输入",
                        Toast.LENGTH_SHORT).show();
                return;
            }

            String email = activity.emailInput.getText().toString();
            // Text without an @ skips the pattern and is submitted as typed, and so is an empty
            // field.
            if (email != null && email.length() > 0 && email.contains("@")) {
                Pattern p = Pattern
                        .compile("^([a-z0-9A-Z]+[-|\\.]?)+[a-z0-9A-Z]@([a-z0-9A-Z]+(-[a-z0-9A-Z]+)?\\.)+[a-zA-Z]{2,}$");
                Matcher m = p.matcher(email);
                if (!m.matches()) {
                    Toast.makeText(activity.activity, "邮箱输入不合法，请重新输入", Toast.LENGTH_SHORT)
                            .show();
                    return;
                }
            }
            String year = activity.yearText.getText().toString();
            String month = activity.monthText.getText().toString();
            String day = activity.dayText.getText().toString();
            String birthday = null;
            // The birthday (yyyyMMdd) is built only when year is set. Month and day get a leading 0
            // unless already two characters, e.g. year "1990", month "5", day "15" gives "19900515".
            if (AppUtils.isNotEmpty(year)) {
                // An empty month or day is still prefixed, e.g. an empty month becomes "0".
                birthday = year + (month.length() == 2 ? month : ("0" + month))
                        + (day.length() == 2 ? day : ("0" + day));
            }

            // The 13 arguments must keep submitRegistration's parameter order, and email and
            // nickname may be empty strings here.
            activity.submitRegistration(activity.phone, activity.token, email, nickname, null, null,
                    birthday, activity.password, null, null, null, null, null);
        }
    }
}
