package com.renletix.hapoalim.features.auth.login.view

import android.content.Intent

// Launches the activity without adding anything to the intent
val contactClickEventAction = { intent: Intent -> }
