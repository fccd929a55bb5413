package com.banking.core.models.response;

/** Front and back images (Base64) of a cleared check. */
public class CheckImageResponseModel {
    private CheckImageResponse checkImageResponse;

    public CheckImageResponse getCheckImageResponse() {
        return checkImageResponse;
    }

    /** The two sides of the check. */
    public static class CheckImageResponse {
        private String chkImageFront;
        private String chkImageBack;

        public String getChkImageFront() { return chkImageFront; }
        public String getChkImageBack() { return chkImageBack; }
    }
}
