package com.valronex.comment.bean;

/**
 * Data of INSERT_GOD_COMMENT: the new post's id.
 */
public class CreateGodBean {

    private String id;
}
