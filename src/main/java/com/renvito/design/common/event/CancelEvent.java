/*
 * Empty marker event; its class alone carries the meaning, with no data.
 */
package com.renvito.design.common.event;

public class CancelEvent {
}
