/*
 * Callback that receives a calendar cell view together with its date.
 */
package com.ralrevan.framwork.timessquare;

import java.util.Date;

public interface CalendarCellDecorator {
  void decorate(CalendarCellView cellView, Date date);
}
