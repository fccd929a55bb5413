/*
 * Implements the feed cache with raw SQL through the support base class. Each read maps the first
 * matching row to its model, or falls back to a model with an empty JSON string when no row
 * matches. Each write is an insert-or-replace, so a row that clashes on the table's unique key is
 * overwritten rather than failing the write.
 */
package com.obvora.internal.features.feed.feed.data.room

import android.database.Cursor
import androidx.room.RoomDatabase
import androidx.sqlite.db.SimpleSQLiteQuery
import io.reactivex.rxjava3.core.Single
import com.obvora.internal.data.room.PulsateDaoSupport
import com.obvora.internal.features.feed.feed.data.room.models.PulsateInboxDBO
import com.obvora.internal.features.feed.feed.data.room.models.PulsateMessagesDBO

// Room DAO implementation over the cached inbox and thread messages.
class PulsateFeedDao_Impl(__db: RoomDatabase) : PulsateDaoSupport(__db), PulsateFeedDao {

    // No stored inbox gives an empty one.
    override suspend fun getInboxForAlias(alias: String): PulsateInboxDBO =
        queryList("SELECT * FROM pulsate_inbox WHERE alias = ?", arrayOf(alias)) { c ->
            PulsateInboxDBO(c.getString(c.getColumnIndexOrThrow("alias")), c.getString(c.getColumnIndexOrThrow("inboxJSON")))
        }.firstOrNull() ?: PulsateInboxDBO(alias, "")

    // No stored messages give empty ones.
    override suspend fun getMessages(guid: String, alias: String): PulsateMessagesDBO =
        queryList("SELECT * FROM pulsate_messages WHERE guid = ? AND alias = ?", arrayOf(guid, alias)) { c ->
            PulsateMessagesDBO(c.getString(c.getColumnIndexOrThrow("guid")), c.getString(c.getColumnIndexOrThrow("alias")), c.getString(c.getColumnIndexOrThrow("messagesJSON")))
        }.firstOrNull() ?: PulsateMessagesDBO(guid, alias, "")

    override suspend fun insertInbox(pulsateInboxDBO: PulsateInboxDBO) = write(
        "INSERT OR REPLACE INTO pulsate_inbox (alias, inboxJSON) VALUES (?, ?)",
        arrayOf(pulsateInboxDBO.alias, pulsateInboxDBO.inboxJSON)
    )

    /**
     * Values are bound in the listed column order: guid, alias, then the messages JSON.
     */
    override suspend fun insertMessages(pulsateMessagesDBO: PulsateMessagesDBO) = write(
        "INSERT OR REPLACE INTO pulsate_messages (guid, alias, messagesJSON) VALUES (?, ?, ?)",
        arrayOf(pulsateMessagesDBO.guid, pulsateMessagesDBO.alias, pulsateMessagesDBO.messagesJSON)
    )

    /**
     * Reports no type converters, as every column read here is a plain string.
     */
    companion object {
        @JvmStatic
        fun getRequiredConverters(): List<Class<*>> = emptyList()
    }
}
