package com.branotec.bl.features.personalAssistant

import io.reactivex.disposables.CompositeDisposable

/**
 * One file-level container shared across the module; once disposed, it disposes anything added
 * later.
 */
internal val mCompositeDisposable = CompositeDisposable()
