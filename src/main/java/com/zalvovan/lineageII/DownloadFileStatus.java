/*
 * Holds one download status value; the nested enum lists the progress states and the error states.
 */
package com.zalvovan.lineageII;

class DownloadFileStatus {
    public enum Status {
        NotStarted,
        Downloading,
        DownloadComplete,
        Complete,
        ErrorCancelled,
        ErrorDiskFull,
        ErrorNetworkError,
        ErrorNotFound,
        ErrorMD5Mismatch,
        ErrorUnknown;

        /**
         * True only for the six states named Error…; NotStarted, Downloading, DownloadComplete and
         * Complete return false.
         */
        public boolean IsError()
        {
            if (ErrorCancelled == this)
                return true;

            if (ErrorDiskFull == this)
                return true;

            if (ErrorNetworkError == this)
                return true;

            if (ErrorNotFound == this)
                return true;

            if (ErrorMD5Mismatch == this)
                return true;

            if (ErrorUnknown == this)
                return true;

            return false;
        }
    };

    public Status status;
}
