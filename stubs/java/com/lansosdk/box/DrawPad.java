/*
 * Stand-in for the LanSong video SDK's drawing pad (com.lansosdk.box, not available): the pad a
 * DrawPadCameraView records with, passed to the pad listeners. Nothing is drawn here.
 */
package com.lansosdk.box;

public class DrawPad {
}
