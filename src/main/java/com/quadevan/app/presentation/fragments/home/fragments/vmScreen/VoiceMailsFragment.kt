/*
 * Shows the voicemail list, with search and a slide-in card, and keeps the player that plays the
 * selected voicemail. onCreateView inflates the binding, which every other method reads.
 * onViewCreated then postpones the enter transition, builds the adapter with three action handlers
 * and starts four routines on the fragment's lifecycleScope. Each resume clears the search text,
 * hides valueText and asks the shared authViewModel for the latest voicemails. stopMediaPlayer is
 * the one place that releases the player.
 */
package com.quadevan.app.presentation.fragments.home.fragments.vmScreen

import voicemails.list.VoiceMailAdapter
import app.credits.CardAnimationRunnable
import app.viewmodel.AuthViewModel
import app.newcountry.FragmentClickListener
import com.quadevan.app.R
import databinding.FragmentVoicemailsBinding
import app.billing.AppUtils
import app.viewmodel.voicemail.VoiceMailsViewModel
import views.TintPreDrawListener
import app.ui.voicemail.HiltFragmentBase
import app.ui.voicemail.VoiceMailsGroupLifecycleRoutine
import app.ui.voicemail.VoiceMailsListLifecycleRoutine
import app.ui.voicemail.VoiceMailsLoadingLifecycleRoutine
import app.ui.voicemail.VoiceMailsReadCollectRoutine
import app.ui.voicemail.VoicemailActionHandler
import app.calllogs.listeners.SearchTextWatcher

import android.media.MediaPlayer
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.core.view.OneShotPreDrawListener
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager

import dagger.hilt.android.AndroidEntryPoint

import kotlinx.coroutines.launch

@AndroidEntryPoint
class VoiceMailsFragment : HiltFragmentBase() {
    /**
     * Assigned in onCreateView; any use before that throws UninitializedPropertyAccessException.
     */
    lateinit var binding: FragmentVoicemailsBinding
    /**
     * activityViewModels shares this instance with the host activity, while voiceMailsViewModel
     * below lives only as long as this fragment.
     */
    val authViewModel  by activityViewModels<AuthViewModel>()
    val voiceMailsViewModel by viewModels<VoiceMailsViewModel>()
    lateinit var voicemailAdapter: VoiceMailAdapter
    /**
     * Null when nothing is loaded; stopMediaPlayer sets it back to null after release, so a
     * released player is not left in this field.
     */
    var mediaPlayer: MediaPlayer? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentVoicemailsBinding.inflate(layoutInflater)
        AppUtils.disableTouch(binding.root)
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        // The safe call skips the clear when the field has no text; the watcher added in
        // onViewCreated also sees this change.
        binding.listView.text?.clear()
        binding.valueText.visibility = View.GONE
        authViewModel.loadLatestVoiceMails()
        exitTransition = null
        reenterTransition = null

    }
    /**
     * Places the card one full height above its resting spot, then slides it to 0 over 500 ms;
     * with a height of 120 px it starts at -120. If the card has not been laid out yet, its height
     * is 0 and there is no visible slide.
     */
    fun showCard(text:String){
        binding.tertiaryCard.apply {
            translationY = -height.toFloat()
            visibility = View.VISIBLE
        }
        binding.titleText.text= text
        binding.tertiaryCard.animate()
            .translationY(0f)
            .setDuration(500)
            .withEndAction(CardAnimationRunnable(binding.tertiaryCard,16))
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The enter transition waits until startPostponedEnterTransition is called; the
        // OneShotPreDrawListener runs once before the next draw and then removes itself.
        postponeEnterTransition()
        OneShotPreDrawListener.add(view, TintPreDrawListener(6,view,false,this))

        binding.primaryCard.setOnClickListener(FragmentClickListener(this,4))

        // voicemailAdapter is assigned before the routines below are launched, so it is already
        // set when they start.
        voicemailAdapter = VoiceMailAdapter(requireContext(),VoicemailActionHandler(this,0),VoicemailActionHandler(this,1),VoicemailActionHandler(this,2))

        binding.captionText.layoutManager = LinearLayoutManager(requireContext())
        binding.captionText.adapter = voicemailAdapter

        // The four routines run side by side and are cancelled when the fragment's lifecycle is
        // destroyed.
        lifecycleScope.launch { VoiceMailsListLifecycleRoutine(this@VoiceMailsFragment)() }
        lifecycleScope.launch { VoiceMailsLoadingLifecycleRoutine(this@VoiceMailsFragment)() }
        lifecycleScope.launch { VoiceMailsGroupLifecycleRoutine(this@VoiceMailsFragment)() }
        lifecycleScope.launch { VoiceMailsReadCollectRoutine(this@VoiceMailsFragment)() }


        binding.listView.addTextChangedListener(SearchTextWatcher(this,3))
    }

    /**
     * Only acts when a player exists: resets the icon, stops only if playing, then resets,
     * releases and clears the field, so a second call does nothing. If a step throws, the
     * exception is printed and the field may keep its old value.
     */
    fun stopMediaPlayer(imageView: ImageView) {
        try {
            mediaPlayer?.let {
                imageView.setImageResource(R.drawable.play_voice_mail)
                if (it.isPlaying) {
                    it.stop()
                }
                it.reset()
                it.release()
                mediaPlayer = null
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }




}
