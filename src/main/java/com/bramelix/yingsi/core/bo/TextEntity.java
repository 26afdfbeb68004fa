package com.bramelix.yingsi.core.bo;

/**
 * A text page from the server (agreement, privacy).
 */
public class TextEntity {
}
