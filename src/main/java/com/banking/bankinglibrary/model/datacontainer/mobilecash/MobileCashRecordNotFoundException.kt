package com.banking.bankinglibrary.model.datacontainer.mobilecash

/** The mobile cash service found no record (HTTP 404). */
class MobileCashRecordNotFoundException(val error: MobileCashError) : Exception(error.message)
