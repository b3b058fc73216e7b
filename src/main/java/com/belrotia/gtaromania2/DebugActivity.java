/*
 * Shows an error report handed over in the launching intent as a dialog whose message text can be
 * selected and copied. The first line of the report is checked against each entry of prefixes. On
 * a match, the message becomes the label at the same index, then the rest of that first line after
 * the prefix, then a separator value, then the whole report. With no match the raw report is
 * shown, and any exception while building the message adds a stack trace to whatever text is there
 * so far.
 */
package com.belrotia.gtaromania2;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;

import unnamed.DecryptUtil;

public class DebugActivity extends Activity {
    /**
     * Paired by index with labels, so both arrays must keep the same length and order.
     */
    private String[] prefixes = {
        DecryptUtil.decrypt(""), 
        DecryptUtil.decrypt(""), 
        DecryptUtil.decrypt(""), 
        DecryptUtil.decrypt(""), 
        DecryptUtil.decrypt("")
    };
    private String[] labels = {
        DecryptUtil.decrypt(""),
        DecryptUtil.decrypt(""),
        DecryptUtil.decrypt(""),
        DecryptUtil.decrypt(""),
        DecryptUtil.decrypt("")
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String message = "";
        Intent intent = getIntent();
        if (intent != null) {
            String messageText = intent.getStringExtra(DecryptUtil.decrypt(""));
            String[] splitedMessageText = messageText.split("\n");
            // Any exception thrown inside this block is caught below, and its stack trace is
            // appended to the message text built so far.
            try {
                int i = 0;
                // Replace a known prefix of the first line with its label
                while (true) {
                    // Entries are tried in array order and the loop stops at the first prefix
                    // found, so an earlier prefix wins over a later one that also matches.
                    if (i >= this.prefixes.length) {
                        break;
                    } else if (splitedMessageText[0].contains(this.prefixes[i])) {
                        message = this.labels[i];
                        // The label is followed by the part of the first line after the first
                        // occurrence of the prefix, running to the end of that line.
                        message = message 
                            + splitedMessageText[0].substring(splitedMessageText[0].indexOf(this.prefixes[i]) + this.prefixes[i]
                            .length(), splitedMessageText[0].length());
                        message = message + DecryptUtil.decrypt("") + messageText;
                        break;
                    } else {
                        i++;
                    }
                }
                // Reached with an empty message only when no prefix matched, so the unchanged
                // report is shown.
                if (message.isEmpty()) {
                    message = messageText;
                }
            } catch (Exception e) {
                message = message + DecryptUtil.decrypt("");
                message = message + Log.getStackTraceString(e);
            }
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this).setTitle(DecryptUtil.decrypt("")).setMessage(message).setPositiveButton(DecryptUtil.decrypt(""), new DismissListener(this));
        AlertDialog builderDialog = builder.create();
        builderDialog.show();
        ((TextView) builderDialog.findViewById(android.R.id.message)).setTextIsSelectable(true);
    }
}
