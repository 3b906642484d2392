package com.valronex.mine.bean.request;

/**
 * The ADD_MATERIAL body for a text: the same fields as AddMaterialRequest, with the text itself as
 * source.
 */
public class AddMaterialTextRequest extends AddMaterialRequest {

    public AddMaterialTextRequest(int type, int isSystem, String source, long createdBy) {
        super(type, isSystem, source, createdBy);
    }
}
