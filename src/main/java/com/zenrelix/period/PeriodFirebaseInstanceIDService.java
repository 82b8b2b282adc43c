/*
 * Empty subclass; all of its behaviour comes from the Firebase FirebaseInstanceIdService base
 * class.
 */
package com.zenrelix.period;

import com.google.firebase.iid.FirebaseInstanceIdService;

public class PeriodFirebaseInstanceIDService extends FirebaseInstanceIdService {
}
