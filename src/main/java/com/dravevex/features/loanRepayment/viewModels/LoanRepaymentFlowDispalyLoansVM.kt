/*
 * Builds the label and value rows shown for one loan from LoanData, taking labels by id from the
 * static text table and formatting amounts and dates for display; reload marks the populate to
 * move forward.
 */
package com.dravevex.features.loanRepayment.viewModels

import androidx.lifecycle.MutableLiveData
import com.dravevex.features.loanRepayment.model.LoanRepaymentPopulate
import com.dravevex.staticloader.GreenStaticDataManager
import com.ralraro.response.repayment.LoanData
import com.branotec.utils.base.BaseViewModelFlow
import com.branotec.utils.extenssion.dateFormat
import com.branotec.utils.extenssion.formatCurrency
import io.reactivex.subjects.PublishSubject

class LoanRepaymentFlowDispalyLoansVM : BaseViewModelFlow<LoanRepaymentPopulate>() {

    val mPublisher = PublishSubject.create<LoanRepaymentOrderState>()

    override fun load(data: MutableLiveData<LoanRepaymentPopulate>) {

    }

    /**
     * Appends rows to arr in a fixed order, each with false as its third element. An optional
     * field adds a row only when present, and an amount or date only when it parses above zero;
     * toFloat throws on a non-numeric string.
     */
    fun addLoanDetails(loan: LoanData, arr : ArrayList<Triple<String,String,Boolean>>){
        arr.add(Triple(GreenStaticDataManager.getStaticText(403), loan.debtAmount?.let { it.formatCurrency() }.toString(),false))
        loan.interestRate?.let {
            // The rate is printed with two decimals, so 3.5 becomes 3.50%.
            arr.add(Triple(GreenStaticDataManager.getStaticText(404),"%.2f".format(it.toDouble()) +"%",false))
        }
        loan.linkageTypeDescription?.let {
            arr.add(Triple(GreenStaticDataManager.getStaticText(406),it,false))

        }
        loan.arrearTotalAmount?.let {
            // Only the exact string 0.0 is skipped; 0 or 0.00 would still add a row.
            if (it != "0.0"){
                arr.add(Triple(GreenStaticDataManager.getStaticText(407), it.formatCurrency().toString(),false))

            }


        }
        loan.nextPaymentAmount?.let {
            if(it.toFloat()> 0f){
            arr.add(Triple(GreenStaticDataManager.getStaticText(409), it.formatCurrency(),false))
            }
        }
        loan.payoffCommissionExistenceDescription?.let {
            arr.add(Triple(GreenStaticDataManager.getStaticText(412),it,false))

        }
        loan.nextPaymentDate?.let {
            if(it.toFloat()> 0f){
            // Dates arrive as yyyyMMdd and are shown as dd.MM.yy; an all-zero date parses to 0 and
            // is left out.
            arr.add(Triple(GreenStaticDataManager.getStaticText(410), dateFormat(it,"yyyyMMdd","dd.MM.yy"),false))
            }
        }
        loan.loanEndDate?.let {
            if (it.toFloat() > 0f){
            arr.add(Triple(GreenStaticDataManager.getStaticText(411), dateFormat(it ,"yyyyMMdd","dd.MM.yy"),false))
            }
            // The serial number row sits inside the loanEndDate block, so it appears whenever
            // loanEndDate is non-null, even if that date is zero.
            arr.add(Triple(GreenStaticDataManager.getStaticText(408), loan.creditSerialNumber.toString(),false))

        }



    }



    override fun reload(data: MutableLiveData<LoanRepaymentPopulate>?) {
        super.reload(data)
        data?.value?.mAction12 = "FORWARD"
    }




}
