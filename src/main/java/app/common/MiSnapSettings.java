package app.common;

import android.content.Context;
import android.content.Intent;

import com.miteksystems.misnap.analyzer.MiSnapAnalyzerResult;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Capture settings handed to the MiSnap check capture through the launch intent (a JSON job
 * under "misnap.miteksystems.com.JobSettings"): document side, auto or manual mode, torch.
 */
public final class MiSnapSettings {

    public static final String JOB_SETTINGS = "misnap.miteksystems.com.JobSettings";

    public static final int MODE_MANUAL = 1;

    public static final int MODE_AUTO = 2;

    /** The mode of the current capture; auto unless the user switched to manual. */
    public static int captureMode = MODE_AUTO;

    /** One frame check of the capture workflow with the hint shown when it fails. */
    public static final class FrameCheckConfig {
        public final MiSnapAnalyzerResult.FrameChecks frameCheck;
        public final int messageId;
        public final int spokenMessageId;
        public final boolean skipWhenDocumentFound;

        public FrameCheckConfig(MiSnapAnalyzerResult.FrameChecks frameCheck, int messageId, int spokenMessageId,
                                boolean skipWhenDocumentFound) {
            this.frameCheck = frameCheck;
            this.messageId = messageId;
            this.spokenMessageId = spokenMessageId;
            this.skipWhenDocumentFound = skipWhenDocumentFound;
        }
    }

    private MiSnapSettings() {
    }

    public static boolean isAutoMode() {
        return captureMode == MODE_AUTO;
    }

    /** Writes the job for a check side (1001 front, otherwise back) into the intent. */
    public static void configureIntent(Context context, Intent intent, int checkSide) {
        putJob(intent, checkSide == 1001 ? "CheckFront" : "CheckBack", captureMode, false);
    }

    public static void addCaptureSettings(Context context, Intent intent, int checkSide) {
        configureIntent(context, intent, checkSide);
    }

    /** Takes over the capture mode of the job in the intent, if there is one. */
    public static void applySettings(Intent intent) {
        JSONObject job = readJob(intent);
        if (job != null) {
            captureMode = job.optInt("MiSnapCaptureMode", captureMode);
        }
    }

    public static void applyAutoMode(Intent intent, boolean torchOn) {
        captureMode = MODE_AUTO;
        putJob(intent, documentType(intent), MODE_AUTO, torchOn);
    }

    public static void applyManualMode(Intent intent, boolean torchOn) {
        captureMode = MODE_MANUAL;
        putJob(intent, documentType(intent), MODE_MANUAL, torchOn);
    }

    /** A cancelled automatic capture falls back to manual capture next time. */
    public static void onCaptureCancelled(Intent result) {
        captureMode = MODE_MANUAL;
    }

    private static String documentType(Intent intent) {
        JSONObject job = readJob(intent);
        return job != null ? job.optString("MiSnapDocumentType", "CheckFront") : "CheckFront";
    }

    private static JSONObject readJob(Intent intent) {
        String json = intent != null ? intent.getStringExtra(JOB_SETTINGS) : null;
        if (json == null) {
            return null;
        }
        try {
            return new JSONObject(json);
        } catch (JSONException e) {
            return null;
        }
    }

    private static void putJob(Intent intent, String documentType, int mode, boolean torchOn) {
        try {
            JSONObject job = new JSONObject();
            job.put("MiSnapDocumentType", documentType);
            job.put("MiSnapCaptureMode", mode);
            job.put("MiSnapTorchMode", torchOn ? 2 : 0);
            intent.putExtra(JOB_SETTINGS, job.toString());
        } catch (JSONException e) {
            intent.removeExtra(JOB_SETTINGS);
        }
    }
}
