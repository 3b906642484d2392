package com.valronex.chat.bean;

/**
 * Empty class with no fields or methods; it carries only its type.
 */
public class GroupBusinessBean{
}
