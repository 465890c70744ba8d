/*
 * A Scheduler that can also report a list of ScheduledEntry records.
 */
package com.pelnoria.apeapp.core.host;

import java.util.List;

public interface TrackingScheduler extends Scheduler {
    List<ScheduledEntry> snapshot();
}
