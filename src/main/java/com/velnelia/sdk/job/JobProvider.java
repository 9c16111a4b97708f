/*
 * Declares listJobs, which takes a start sequence and count and returns a raw List.
 */
package com.velnelia.sdk.job;

import java.util.List;

public interface JobProvider {
    List listJobs (long startSequence, int count);
}
