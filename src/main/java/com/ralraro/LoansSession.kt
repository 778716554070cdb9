package com.ralraro

import com.ralraro.model.LegacyLoanData

class LoansSession {
    var legacyLoanData: LegacyLoanData? = null

    companion object {
        // Shared session; reads are synchronized on the companion
        @Volatile
        var instance: LoansSession = LoansSession()
            @Synchronized
            get
    }
}
