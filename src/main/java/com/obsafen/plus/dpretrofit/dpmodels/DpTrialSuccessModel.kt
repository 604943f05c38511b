/*
 * Trial reply for activeTrial and checkTrial; is_active is an Int, and the trial dates arrive as
 * strings.
 */
package com.obsafen.plus.dpretrofit.dpmodels

class DpTrialSuccessModel(
    val success: String,
    val message: String,
    val is_active: Int,
    val trial_started_at: String,
    val trial_ends_at: String
)
