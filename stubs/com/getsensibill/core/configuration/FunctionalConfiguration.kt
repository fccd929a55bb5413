// Stand-in for the Sensibill receipts SDK: feature switches of the receipts UI.
package com.getsensibill.core.configuration

class FunctionalConfiguration {
    val functionalConfiguration = Features()

    class Features {
        var showSearchInReceiptList: Boolean = false
    }
}
