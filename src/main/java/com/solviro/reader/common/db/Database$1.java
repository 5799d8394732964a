/*
 * Runnable that shows the captured message as a long Toast using the application context; Database
 * posts it to the main looper.
 */
package com.solviro.reader.common.db;

import android.widget.Toast;

import com.solviro.reader.application.ReaderApplication;

final class Database$1 implements Runnable {
    final String message;
    
    Database$1(String s) {
        this.message = s;
    }
    
    @Override
    public void run() {
        Toast.makeText(ReaderApplication.getContext(), this.message, Toast.LENGTH_LONG).show();
    }
}
