/*
 * Uploads a local file to Amazon S3 as a multipart upload through one shared client built when the
 * class loads. putObjectAsMultiPart first initiates the upload. It then splits the file into
 * fixed-size byte ranges and starts one MultiPartFileUploader thread per range, each calling the
 * shared client. Next it joins the threads in part order, collects their part tags and completes
 * the upload. Any failure after initiation aborts the upload and is rethrown, while
 * UploadProgressListener only writes per-part progress to the log.
 */
package se.bratenia.mlearning.interaction.utils;

import android.util.Log;

import com.amazonaws.AmazonClientException;
import com.amazonaws.auth.AWSCredentials;
import com.amazonaws.auth.BasicAWSCredentials;
import com.amazonaws.services.s3.AmazonS3;
import com.amazonaws.services.s3.AmazonS3Client;
import com.amazonaws.services.s3.model.AbortMultipartUploadRequest;
import com.amazonaws.services.s3.model.CannedAccessControlList;
import com.amazonaws.services.s3.model.CompleteMultipartUploadRequest;
import com.amazonaws.services.s3.model.InitiateMultipartUploadRequest;
import com.amazonaws.services.s3.model.InitiateMultipartUploadResult;
import com.amazonaws.services.s3.model.PartETag;
import com.amazonaws.services.s3.model.ProgressEvent;
import com.amazonaws.services.s3.model.ProgressListener;
import com.amazonaws.services.s3.model.UploadPartRequest;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import se.bratenia.mlearning.App;
import se.bratenia.mlearning.R;

public class AmazonS3Util {

    private final static String TAG = AmazonS3Util.class.getSimpleName();

    /**
     * Part size in bytes: 5 * 1024 * 1024 = 5,242,880.
     */
    private final static long DEFAULT_FILE_PART_SIZE = 5 * 1024 * 1024; //5mb

    /**
     * Assigned once in init, then shared by the calling thread and every part thread.
     */
    private static AmazonS3 s3Client;

    static {
        // Runs on first use of the class, so App.getInstance() must already return the application
        // by then, because the endpoint is read from its string resources.
        init();
    }

    private AmazonS3Util() {
    }

    private static void init() {
        AWSCredentials credentials = new BasicAWSCredentials("YOUR_AWS_ACCESS_KEY_ID", "YOUR_AWS_SECRET_ACCESS_KEY");
        s3Client = new AmazonS3Client(credentials);
        s3Client.setEndpoint(App.getInstance().getString(R.string.s3_endpoint));
    }

    /**
     * Uses the default part size; the object is stored under filePath as its key. A failed upload
     * is aborted and thrown as an AmazonClientException.
     */
    public static void putObjectAsMultiPart(String bucketName, File file, String filePath) {

        putObjectAsMultiPart(bucketName, file, DEFAULT_FILE_PART_SIZE, filePath);
    }

    /**
     * sizeOfFilePart is reassigned inside the loop. For a 12 MB file with 5 MB parts, parts 1, 2
     * and 3 start at offsets 0, 5 MB and 10 MB, and the last one is clamped to 2 MB.
     */
    private static void putObjectAsMultiPart(String bucketName, File file, long sizeOfFilePart, String filePath) {

        List<PartETag> partETags = new ArrayList<>();
        List<MultiPartFileUploader> uploaders = new ArrayList<>();
        InitiateMultipartUploadRequest initiateMultipartUploadRequest = new InitiateMultipartUploadRequest(bucketName, filePath);
        // Every object uploaded here gets the public-read canned ACL.
        initiateMultipartUploadRequest.setCannedACL(CannedAccessControlList.PublicRead);
        // Initiation sits outside the try block, so if it throws, the exception propagates
        // unchanged and no abort is sent.
        InitiateMultipartUploadResult initResponse = s3Client.initiateMultipartUpload(initiateMultipartUploadRequest);
        long contentLength = file.length();
        long filePosition = 0;

        int partNumber = 1;

        try {
            // For an empty file the loop never runs, no part is uploaded and completion is
            // requested with an empty tag list.
            while (filePosition < contentLength) {
                // Clamps only the final part to the bytes remaining; once it shrinks, filePosition
                // reaches contentLength and the loop ends.
                sizeOfFilePart = Math.min(sizeOfFilePart, contentLength - filePosition);

                UploadPartRequest uploadPartRequest =
                        new UploadPartRequest()
                                .withBucketName(bucketName)
                                .withKey(filePath)
                                .withUploadId(initResponse.getUploadId())
                                .withPartNumber(partNumber)
                                .withFileOffset(filePosition)
                                .withFile(file)
                                .withPartSize(sizeOfFilePart);
                // The listener gets the clamped size so its completion log reports this part's
                // real length.
                uploadPartRequest.setProgressListener(new UploadProgressListener(file, partNumber, sizeOfFilePart));
                MultiPartFileUploader uploader = new MultiPartFileUploader(uploadPartRequest);
                uploaders.add(uploader);
                // Starts the thread at once, so all parts upload concurrently, one thread per part
                // with no upper limit.
                uploader.upload();
                filePosition += sizeOfFilePart;
                partNumber++;
            }

            // Joining in list order keeps partETags in ascending part number, the same order
            // partNumber was assigned.
            for (MultiPartFileUploader uploader : uploaders) {
                uploader.join();
                // Reading the tag only after join makes the value written in run visible to this
                // thread.
                partETags.add(uploader.getPartETag());
            }
            CompleteMultipartUploadRequest compRequest = new CompleteMultipartUploadRequest(bucketName, filePath, initResponse.getUploadId(), partETags);
            s3Client.completeMultipartUpload(compRequest);
        } catch (Throwable t) {
            Log.e(TAG, "Unable to put object as multipart to Amazon S3 for file " + filePath, t);
            // Aborting tells S3 to discard the parts already stored under this upload id.
            s3Client.abortMultipartUpload(new AbortMultipartUploadRequest(bucketName, filePath, initResponse.getUploadId()));
            throw new AmazonClientException("Unable to put object as multipart to Amazon S3 for file " + filePath, t);
        }
    }

    /**
     * The request is set before start, and the tag must only be read after join.
     */
    private static class MultiPartFileUploader extends Thread {

        private UploadPartRequest uploadRequest;
        private PartETag partETag;

        MultiPartFileUploader(UploadPartRequest uploadRequest) {
            this.uploadRequest = uploadRequest;
        }

        @Override
        public void run() {
            try {
                partETag = s3Client.uploadPart(uploadRequest).getPartETag();
            } catch (Throwable t) {
                Log.e(TAG, "Upload part fails", t);
            }
        }

        private PartETag getPartETag() {
            return partETag;
        }

        private void upload() {
            start();
        }
    }

    /**
     * Logs progress events for one part: file names the log lines, while partNo and partLength
     * describe the part.
     */
    private static class UploadProgressListener implements ProgressListener {

        File file;
        int partNo;
        long partLength;

        /**
         * Leaves partNo and partLength at 0.
         */
        UploadProgressListener(File file) {
            this.file = file;
        }

        /**
         * Delegates with partLength 0, which makes the part-completed log fall back to the event's
         * transferred bytes.
         */
        UploadProgressListener(File file, int partNo) {
            this(file, partNo, 0);
        }

        UploadProgressListener(File file, int partNo, long partLength) {
            this.file = file;
            this.partNo = partNo;
            this.partLength = partLength;
        }

        @Override
        public void progressChanged(ProgressEvent progressEvent) {
            switch (progressEvent.getEventCode()) {
                case ProgressEvent.STARTED_EVENT_CODE:
                    Log.i(TAG, "Upload started for file \"" + file.getName() + "\"");
                    break;
                case ProgressEvent.FAILED_EVENT_CODE:
                    Log.i(TAG, "Upload failed for file \"" + file.getName() + "\", " + progressEvent.getBytesTransfered() + " bytes data has been transferred");
                    break;
                case ProgressEvent.CANCELED_EVENT_CODE:
                    Log.i(TAG, "Upload cancelled for file \"" + file.getName() + "\", " + progressEvent.getBytesTransfered() + " bytes data has been transferred");
                    break;
                case ProgressEvent.COMPLETED_EVENT_CODE:
                    // Reports the whole file's length rather than a transferred count.
                    Log.i(TAG, "Upload completed for file \"" + file.getName() + "\", " + file.length() + " bytes data has been transferred");
                    break;
                case ProgressEvent.PART_FAILED_EVENT_CODE:
                    Log.i(TAG, "Upload failed at " + partNo + ". part for file \"" + file.getName() + "\", " + progressEvent.getBytesTransfered() + " bytes data has been transferred");
                    break;
                case ProgressEvent.PART_STARTED_EVENT_CODE:
                    Log.i(TAG, "Upload started at " + partNo + ". part for file \"" + file.getName() + "\"");
                    break;
                case ProgressEvent.PART_COMPLETED_EVENT_CODE:
                    // Uses partLength when it is positive, otherwise the transferred byte count
                    // carried by the event.
                    Log.i(TAG, "Upload completed at " + partNo + ". part" + " for file \"" + file.getName() + "\", " + (partLength > 0 ? partLength : progressEvent.getBytesTransfered()) + " bytes data has been transferred");
                    break;
                default:
                    break;
            }
        }
    }
}
