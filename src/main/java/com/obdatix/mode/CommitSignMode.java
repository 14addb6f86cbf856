package com.obdatix.mode;

/** the answer to a sign-up: the sign-up's id, and for a quick sign-up the new account */
public class CommitSignMode extends BaseMode {
    private SignResult result;

    public SignResult getResult() {
        return result;
    }

    public static class SignResult {
        private int jobStaffId;
        private int partJobId;
        private String token;
        private String identity;

        public int getJobStaffId() {
            return jobStaffId;
        }

        public int getPartJobId() {
            return partJobId;
        }

        public String getToken() {
            return token;
        }

        public String getIdentity() {
            return identity;
        }
    }
}
