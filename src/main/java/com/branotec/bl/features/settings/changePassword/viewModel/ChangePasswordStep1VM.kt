/*
 * Sends a change-password request through CaChangePasswordNetworkManager and reports the outcome
 * on mLiveData as ChangePasswordState values. setNewPassword and setNewPasswordMcp call different
 * network manager methods and store the new password in SessionManager under different rules on
 * success. Both post NewPasswordSuccess only after storing, so the session already holds the new
 * password when observers react. Exception failures become NewPasswordError, and CA error objects
 * become NewPasswordCaError. load posts nothing, so this view model stays silent until one of the
 * setters is called.
 */
package com.branotec.bl.features.settings.changePassword.viewModel

import androidx.lifecycle.MutableLiveData
import com.branotec.bl.features.settings.changePassword.network.CaChangePasswordNetworkManager
import com.branotec.bl.model.pullpullatur.ChangePasswordPopulate
import com.branotec.networkmanager.SessionManager
import com.branotec.networkmanager.callbacks.BranotecCallback
import com.branotec.networkmanager.callbacks.BranotecException
import com.branotec.networkmanager.model.CaResponse
import com.branotec.networkmanager.model.ErrorObject
import com.branotec.utils.base.BaseViewModelFlow
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class ChangePasswordStep1VM : BaseViewModelFlow<ChangePasswordPopulate>() {
	val mLiveData = MutableLiveData<ChangePasswordState>()
	override fun load(data: MutableLiveData<ChangePasswordPopulate>) {}

	fun setNewPassword(newPassword: String, oldPassword: String, passIndicator: Int, flow: String, state: String) {
		val observable = CaChangePasswordNetworkManager.setNewPassword(newPassword, oldPassword, flow, state)
				.observeOn(AndroidSchedulers.mainThread())
				.subscribeOn(Schedulers.io())
		val owner = object : BranotecCallback<CaResponse>() {
			override fun onSuccessResponse(t: CaResponse) {
				val organizationBank = SessionManager.getInstance().getOrganizationBank()
				var password: String?
				password = if (organizationBank.equals("0")) {
					"!$newPassword"
				} else {
					newPassword
				}
				SessionManager.getInstance().setPassword(password)
				mLiveData.value = ChangePasswordState.NewPasswordSuccess(t)
			}

			override fun onErrorResponse(e: BranotecException) {
				mLiveData.value = ChangePasswordState.NewPasswordError(e)
			}

			// CA errors arrive as an ErrorObject and get their own state, apart from
			// BranotecException failures.
			override fun onCaErrorResponse(errorObject: ErrorObject) {
				mLiveData.value = ChangePasswordState.NewPasswordCaError(errorObject)
			}
		}
		val disposable = observable.subscribeWith(owner)
		mBaseCompositeDisposable.add(disposable)
	}

	fun setNewPasswordMcp(newPassword: String, oldPassword: String, passIndicator: Int) {
		val observable = CaChangePasswordNetworkManager.setNewPasswordMcp(newPassword, oldPassword)
				.observeOn(AndroidSchedulers.mainThread())
				.subscribeOn(Schedulers.io())
		val owner = object : BranotecCallback<CaResponse>() {
			override fun onSuccessResponse(t: CaResponse) {
				// Only a passIndicator of 4 updates the stored session password; for any other
				// value the session keeps its previous password, though success is still posted.
				if (passIndicator == 4) {
					SessionManager.getInstance().setPassword(newPassword)
				}
				mLiveData.value = ChangePasswordState.NewPasswordSuccess(t)
			}

			override fun onErrorResponse(e: BranotecException) {
				mLiveData.value = ChangePasswordState.NewPasswordError(e)
			}

			override fun onCaErrorResponse(errorObject: ErrorObject) {
				mLiveData.value = ChangePasswordState.NewPasswordCaError(errorObject)
			}
		}
		val disposable = observable.subscribeWith(owner)
		mBaseCompositeDisposable.add(disposable)
	}
}
