/*
 * Ends a ConnectionActivity with RESULT_OK when run; ConnectionActivity posts it one second after
 * it stores a connected device.
 */
package com.sylazo.fsa.we_dashboard.activity;

class ConnectionResultRunnable implements Runnable {
    final ConnectionActivity activity;

    ConnectionResultRunnable(ConnectionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.setResult(ConnectionActivity.RESULT_OK);
        activity.finish();
    }
}
