/*
 * Shows one thread, talk or card, chosen by the guid and flag held in the fragment arguments. Each
 * resume subscribes to the thread's messages and each pause drops that subscription, so updates
 * arrive only while the fragment is visible. Sends use a separate disposable that lives until the
 * view is destroyed, so a reply can finish across a pause. Messages fill a private adapter that
 * diffs full reloads and appends sent replies, and the list is scrolled to its end after either.
 */
package com.obvora.internal.features.feed.thread

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.obvora.databinding.ActivityCampaignResponseContentBinding
import com.obvora.internal.PulsateProvider
import com.obvora.internal.data.model.feed.cards.PulsateFeedItem
import com.obvora.internal.data.model.feed.messages.PulsateGetMessage
import com.obvora.internal.data.model.feed.messages.PulsateMessage
import io.reactivex.rxjava3.core.Observer
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable

// The conversation of a talk or of a campaign card: its messages, and a reply box that sends
// into the same thread.
class PulsateCardThreadFragment : Fragment() {

    companion object {
        private const val ARG_GUID = "guid"
        private const val ARG_IS_TALK = "isTalk"

        /**
         * Arguments survive recreation, so the guid and flag are read back from them through
         * getters rather than kept in fields.
         */
        fun newInstance(guid: String, isTalk: Boolean) = PulsateCardThreadFragment().apply {
            arguments = Bundle().apply {
                putString(ARG_GUID, guid)
                putBoolean(ARG_IS_TALK, isTalk)
            }
        }
    }

    /**
     * Cleared on pause; holds the load subscription of the current resume.
     */
    private val mCompositeDisposable = CompositeDisposable()
    /**
     * Cleared only when the view is destroyed, so a send started before a pause still delivers its
     * reply.
     */
    private val mSendDisposable = CompositeDisposable()
    private val mAdapter = MessageAdapter()
    /**
     * Null outside the view lifecycle; every callback checks it before touching views.
     */
    private var mBinding: ActivityCampaignResponseContentBinding? = null

    /**
     * Missing arguments give an empty guid and a non-talk thread.
     */
    private val mGuid: String
        get() = arguments?.getString(ARG_GUID) ?: ""
    private val mIsTalk: Boolean
        get() = arguments?.getBoolean(ARG_IS_TALK) ?: false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = ActivityCampaignResponseContentBinding.inflate(inflater, container, false)
        mBinding = binding
        setupRecyclerView(binding)
        binding.buttonSend.setOnClickListener { sendMessage() }
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        loadMessages()
    }

    override fun onPause() {
        super.onPause()
        mCompositeDisposable.clear()
    }

    override fun onDestroyView() {
        mSendDisposable.clear()
        mBinding = null
        super.onDestroyView()
    }

    private fun setupRecyclerView(binding: ActivityCampaignResponseContentBinding) {
        // Stacking from the end keeps a short list anchored at the bottom.
        binding.recyclerView.layoutManager = LinearLayoutManager(requireContext()).apply { stackFromEnd = true }
        binding.recyclerView.adapter = mAdapter
    }

    // Shows the newest message, at the end of the list.
    fun scrollToLastMessage(binding: ActivityCampaignResponseContentBinding) {
        // An empty list has no last position, so no scroll to -1 is made.
        val count = mAdapter.itemCount
        if (count > 0) {
            binding.recyclerView.scrollToPosition(count - 1)
        }
    }

    private fun loadMessages() {
        // The boolean picks the talk or the campaign thread source for the same guid.
        PulsateProvider.getDI().dataManager().getThreadMessages(mIsTalk, mGuid)
            .subscribe(object : Observer<PulsateGetMessage> {
                override fun onSubscribe(d: Disposable) {
                    mCompositeDisposable.add(d)
                }

                override fun onNext(thread: PulsateGetMessage) {
                    // A result that arrives after the view is gone is dropped.
                    val binding = mBinding ?: return
                    binding.textSubject.text = thread.subject
                    mAdapter.setMessages(thread.messages)
                    // Posted so the scroll runs after the diff has been laid out; the binding is
                    // read again because the view may be gone by then.
                    binding.recyclerView.post { mBinding?.let { scrollToLastMessage(it) } }
                }

                override fun onError(e: Throwable) {
                    // Errors are only logged; the list keeps what it already showed.
                    PulsateProvider.logE(e = e)
                }

                override fun onComplete() {}
            })
    }

    private fun sendMessage() {
        val binding = mBinding ?: return
        // Surrounding whitespace is dropped, and a blank message sends nothing.
        val text = binding.editTextMessage.text.toString().trim()
        if (text.isEmpty()) {
            return
        }
        // Stays disabled until the send ends in an error or completes, so one tap sends once.
        binding.buttonSend.isEnabled = false
        val observer = object : Observer<PulsateMessage> {
            override fun onSubscribe(d: Disposable) {
                mSendDisposable.add(d)
            }

            override fun onNext(message: PulsateMessage) {
                // The sent message is appended directly rather than reloading the thread; the next
                // reload on resume then diffs it against the server copy.
                mAdapter.addMessage(message)
                mBinding?.let {
                    it.editTextMessage.setText("")
                    scrollToLastMessage(it)
                }
            }

            override fun onError(e: Throwable) {
                mBinding?.buttonSend?.isEnabled = true
                PulsateProvider.logE(e = e)
            }

            override fun onComplete() {
                mBinding?.buttonSend?.isEnabled = true
            }
        }
        // Talks and cards send through separate calls that share this observer.
        if (mIsTalk) {
            PulsateThreadUtils.sendMessage(mGuid, text, observer)
        } else {
            PulsateThreadUtils.sendMessageForCard(mGuid, text, observer)
        }
    }

    private class MessageAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        private val mMessages: MutableList<PulsateFeedItem> = mutableListOf()

        fun setMessages(messages: List<PulsateMessage>) {
            // The old list is copied because dispatching the updates can still consult the
            // callback's lists after the live list has been replaced.
            val diff = DiffUtil.calculateDiff(PulsateThreadDiffUtilCallback(mMessages.toList(), messages))
            mMessages.clear()
            mMessages.addAll(messages)
            // Dispatched after the swap, so the adapter already reports the new items when the
            // view asks for them.
            diff.dispatchUpdatesTo(this)
        }

        fun addMessage(message: PulsateMessage) {
            mMessages.add(message)
            // Only the new last row is announced; earlier positions are untouched.
            notifyItemInserted(mMessages.size - 1)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val text = TextView(parent.context).apply {
                // Padding is given in raw pixels.
                setPadding(16, 16, 16, 16)
                layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            }
            return object : RecyclerView.ViewHolder(text) {}
        }

        @SuppressLint("SetTextI18n")
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            // Every stored item is treated as a message; setMessages and addMessage only ever add
            // PulsateMessage items.
            val message = mMessages[position] as PulsateMessage
            // A sender of "user" shows the user's full name; any other sender shows the admin's
            // name.
            val from = if (message.sender == "user") message.user.fullname else message.admin.name
            (holder.itemView as TextView).text = "$from: ${message.content}"
        }

        override fun getItemCount(): Int = mMessages.size
    }
}
