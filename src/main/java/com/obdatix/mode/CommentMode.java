package com.obdatix.mode;

import java.util.List;

/** a page of a company's reviews */
public class CommentMode extends BaseMode {
    private List<CommentClass> result;

    public List<CommentClass> getResult() {
        return result;
    }
}
