/*
 * Empty model class with no state or methods.
 */
package com.valronex.chat.mvp.model;

public class GroupNoticeDetailModel {
}
