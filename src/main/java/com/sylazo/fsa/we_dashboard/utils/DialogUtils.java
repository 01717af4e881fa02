package com.sylazo.fsa.we_dashboard.utils;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

public class DialogUtils {

    /**
     * Shows a message with a single button that closes the dialog. A null title shows none.
     */
    public static void showMessageDialog(Context context, String title, String message, String buttonText) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setPositiveButton(buttonText, null);
        builder.show();
    }
}
