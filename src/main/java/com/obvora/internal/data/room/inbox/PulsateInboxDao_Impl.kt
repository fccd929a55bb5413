/*
 * Stores the raw inbox JSON per alias, and message JSON per guid and alias. The writes return
 * without touching the database when given null. The reads are lazy Singles that fail with
 * NoSuchElementException when no row matches.
 */
package com.obvora.internal.data.room.inbox

import android.database.Cursor
import androidx.room.RoomDatabase
import androidx.sqlite.db.SimpleSQLiteQuery
import io.reactivex.rxjava3.core.Single
import com.obvora.internal.data.room.PulsateDaoSupport
import com.obvora.internal.features.feed.feed.data.room.models.PulsateInboxDBO
import com.obvora.internal.features.feed.feed.data.room.models.PulsateMessagesDBO

// Room DAO implementation over pulsate_inbox and pulsate_messages.
class PulsateInboxDao_Impl(__db: RoomDatabase) : PulsateDaoSupport(__db), PulsateInboxDao {

    /**
     * A null inbox is ignored silently, so the caller gets no error for it.
     */
    override fun insertInbox(pulsateInboxDBO: PulsateInboxDBO?) {
        pulsateInboxDBO ?: return
        write("INSERT OR REPLACE INTO pulsate_inbox (alias, inboxJSON) VALUES (?, ?)", arrayOf(pulsateInboxDBO.alias, pulsateInboxDBO.inboxJSON))
    }

    override fun insertMessages(pulsateMessagesDBO: PulsateMessagesDBO?) {
        pulsateMessagesDBO ?: return
        write(
            "INSERT OR REPLACE INTO pulsate_messages (guid, alias, messagesJSON) VALUES (?, ?, ?)",
            arrayOf(pulsateMessagesDBO.guid, pulsateMessagesDBO.alias, pulsateMessagesDBO.messagesJSON)
        )
    }

    /**
     * A null alias binds SQL NULL, and alias = NULL is never true. In that case the Single always
     * fails with NoSuchElementException.
     */
    override fun getInboxForAlias(alias: String?): Single<PulsateInboxDBO> =
        single("SELECT * FROM pulsate_inbox WHERE alias = ?", arrayOf(alias)) { c -> PulsateInboxDBO(c.getString(c.getColumnIndexOrThrow("alias")), c.getString(c.getColumnIndexOrThrow("inboxJSON"))) }

    /**
     * Both keys must match. If either one is null, the comparison is never true and the Single
     * fails.
     */
    override fun getMessages(guid: String?, alias: String?): Single<PulsateMessagesDBO> =
        single("SELECT * FROM pulsate_messages WHERE guid = ? AND alias = ?", arrayOf(guid, alias)) { c ->
            PulsateMessagesDBO(c.getString(c.getColumnIndexOrThrow("guid")), c.getString(c.getColumnIndexOrThrow("alias")), c.getString(c.getColumnIndexOrThrow("messagesJSON")))
        }

    companion object {
        @JvmStatic
        fun getRequiredConverters(): List<Class<*>> = emptyList()
    }
}
