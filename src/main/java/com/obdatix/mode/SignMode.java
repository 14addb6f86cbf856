package com.obdatix.mode;

import java.util.List;

/** a page of the user's sign-ups */
public class SignMode extends BaseMode {
    private List<SignClass> result;

    public List<SignClass> getResult() {
        return result;
    }
}
