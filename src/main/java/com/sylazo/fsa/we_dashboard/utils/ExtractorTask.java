/*
 * Runs a 7-Zip extraction off the main thread and reports the extracted file to a delegate on the
 * main thread. The archive is passed as the first execute argument, the destination and optional
 * password are set beforehand, and a null result stands for every kind of failure.
 */
package com.sylazo.fsa.we_dashboard.utils;

import android.os.AsyncTask;

import java.io.File;

public class ExtractorTask extends AsyncTask<File, Void, File> {

    File _destinationFolder;
    String _password;
    ExtractorTaskDelegate _delegate;

    public interface ExtractorTaskDelegate {
        void success(File extractedFile);
        void failed();
    }

    public ExtractorTask(File destinationFolder, ExtractorTaskDelegate delegate) {
        _destinationFolder = destinationFolder;
        _delegate = delegate;
    }

    /**
     * Must be called before execute, because doInBackground reads the password on the worker
     * thread. A null password opens the archive without one.
     */
    public void setPassword(String password) {
        _password = password;
    }

    public void setDelegate(ExtractorTaskDelegate delegate) {
        _delegate = delegate;
    }

    @Override
    protected File doInBackground(File... params) {
        try {
            SevenZipExtractor extractor = new SevenZipExtractor(params[0], _password);
            return extractor.extractFile(_destinationFolder);
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    protected void onPostExecute(File extractedFile) {
        super.onPostExecute(extractedFile);
        if (_delegate != null) {
            if (extractedFile != null)
                _delegate.success(extractedFile);
            else
                _delegate.failed();
        }
    }
}
