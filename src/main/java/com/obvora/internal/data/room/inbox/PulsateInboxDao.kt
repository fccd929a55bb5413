/*
 * Room access to cached inbox feeds and message bodies. Inserts replace any row that has the same
 * primary key. Reads return an RxJava Single that looks up the feed by alias, or a message by guid
 * and alias.
 */
package com.obvora.internal.data.room.inbox

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

import com.obvora.internal.features.feed.feed.data.room.models.PulsateInboxDBO
import com.obvora.internal.features.feed.feed.data.room.models.PulsateMessagesDBO

import io.reactivex.rxjava3.core.Single

@Dao
interface PulsateInboxDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertInbox(pulsateInboxDBO: PulsateInboxDBO?)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertMessages(pulsateMessagesDBO: PulsateMessagesDBO?)

    /**
     * When no row matches, Room makes this Single emit an error, and the repo turns that error
     * into an empty inbox.
     */
    @Query("SELECT * FROM feed WHERE alias=:alias")
    fun getInboxForAlias(alias: String?): Single<PulsateInboxDBO>

    @Query("SELECT * FROM messages WHERE guid=:guid AND alias=:alias")
    fun getMessages(guid: String?, alias: String?): Single<PulsateMessagesDBO>
}
