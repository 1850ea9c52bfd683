package io.singleapp.exception;

/**
 * 分身制作失败. A failure of making a cloned app that FMultOpenManager tells apart from others.
 */
public class MultOpenException extends Exception {
}
