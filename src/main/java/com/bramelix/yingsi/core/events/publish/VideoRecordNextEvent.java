package com.bramelix.yingsi.core.events.publish;

/**
 * Asks the camera page to finish recording and go on with the segments, as its next button does.
 */
public class VideoRecordNextEvent {
}
