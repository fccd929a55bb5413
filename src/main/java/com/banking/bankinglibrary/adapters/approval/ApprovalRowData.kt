package com.banking.bankinglibrary.adapters.approval

import app.approvals.ApprovalItem

/** The approval row the list click handler works on: any ApprovalItem. */
typealias ApprovalRowData = ApprovalItem
