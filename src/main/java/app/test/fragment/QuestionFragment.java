/*
 * Runs one test session, question by question. The test and its kind arrive as fragment arguments,
 * and each question's text, four options and optional image are shown. A tap on an option fixes
 * the answer, colours the chosen and correct options, and after 1.5 seconds moves on through
 * nextQuestion. The Fast and Normal kinds add a per-question CountDownTimer whose finish also
 * calls nextQuestion, so an unanswered question advances with no result. After the last question
 * the questions with their results go to the CorrectTest endpoint, and onReply, on the main
 * thread, shows the marking; selectedAnswer and questionIndex are the state all handlers share.
 */
package app.test.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.norverio.phosphor.R;
import com.norverio.phosphor.base.App;
import com.norverio.phosphor.data.model.Item;
import com.norverio.phosphor.data.model.SendEventBus;
import com.norverio.phosphor.data.model.enums.TestType;
import com.norverio.phosphor.data.model.test.Question;
import com.norverio.phosphor.data.model.test.Test;
import com.norverio.phosphor.ui.activity.ActivityQuestionImage;

import app.api.ApiEndpoint;
import app.api.RequestSender;
import app.ui.base.BaseFragment;
import app.image.ImageHelper;

import com.squareup.picasso.Picasso;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.List;

public class QuestionFragment extends BaseFragment {

    public List<Question> questions = null;
    public Item item = new Item();
    public TextView txtQuestion;
    public ImageView imgQuestion;
    public TextView txtOption1;
    public TextView txtOption2;
    public TextView txtOption3;
    public TextView txtOption4;
    public View layoutOption1;
    public View layoutOption2;
    public View layoutOption3;
    public View layoutOption4;
    public TextView txtTime;
    public LinearLayout layoutTime;
    public Animation timerAnimation;
    /**
     * Position in questions of the question on screen; once it reaches questions.size() the
     * handlers return early, so nothing runs past the last question.
     */
    public int questionIndex = 0;
    public Test test;
    /**
     * Milliseconds per question for the timed kinds, kept so nextQuestion can restart the timer
     * with the same length; it stays 0 for untimed kinds.
     */
    public int timeLimit = 0;
    public CountDownTimer timer;
    /**
     * Option number "1" to "4" picked for the current question, or empty while it is unanswered;
     * nextQuestion clears it again for the next question.
     */
    public String selectedAnswer = "";

    public QuestionFragment() {
        // Required empty public constructor
    }

    /** The checked test under "data" and the test kind's Item under "item". */
    public static QuestionFragment newInstance(Test test, Item item) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", test);
        bundle.putSerializable("item", item);
        QuestionFragment fragment = new QuestionFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                  Bundle savedInstanceState) {

        setLogTag(QuestionFragment.class.getSimpleName());

        View rootView = inflater.inflate(R.layout.fragment_question, container, false);

        //load timer animation
        timerAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.anim_test);
        //time views
        txtTime = rootView.findViewById(R.id.txtTime);
        layoutTime = rootView.findViewById(R.id.layoutTime);

        //question views
        txtQuestion = rootView.findViewById(R.id.txtQuestion);

        imgQuestion = rootView.findViewById(R.id.imgQuestion);

        //option views
        txtOption1 = rootView.findViewById(R.id.txtOption1);
        txtOption2 = rootView.findViewById(R.id.txtOption2);
        txtOption3 = rootView.findViewById(R.id.txtOption3);
        txtOption4 = rootView.findViewById(R.id.txtOption4);
        layoutOption1 = rootView.findViewById(R.id.layoutOption1);
        layoutOption2 = rootView.findViewById(R.id.layoutOption2);
        layoutOption3 = rootView.findViewById(R.id.layoutOption3);
        layoutOption4 = rootView.findViewById(R.id.layoutOption4);

        // Each option stores its own number as a string, the same form as Question.getAnswer()
        // that showAnswer compares against; the empty check ignores any further tap during the 1.5
        // second delay.
        layoutOption1.setOnClickListener(v -> {
            if (selectedAnswer.equals("")) {
                selectedAnswer = "1";
                showAnswer(v);
            }
        });

        layoutOption2.setOnClickListener(v -> {
            if (selectedAnswer.equals("")) {
                selectedAnswer = "2";
                showAnswer(v);
            }
        });

        layoutOption3.setOnClickListener(v -> {
            if (selectedAnswer.equals("")) {
                selectedAnswer = "3";
                showAnswer(v);
            }
        });

        layoutOption4.setOnClickListener(v -> {
            if (selectedAnswer.equals("")) {
                selectedAnswer = "4";
                showAnswer(v);
            }
        });

        // The image opens full size only while the question is unanswered and the index still
        // points at a question; the timer also disables this view in the last seconds.
        imgQuestion.setOnClickListener(v -> {
            if (selectedAnswer.equals(""))
                if (questionIndex >= questions.size())
                    return;
                else
                    ImageHelper.openImageActivity(getActivity(), questions.get(questionIndex).getImage(), imgQuestion);
        });

        hideKeyboard();

        //check data are getting or not
        if (getArguments() != null) {
            //get data
            test = ((Test) getArgData());
            item = (Item) getArgument("item");

            questions = test.getQuestions();

            //check show time slots or not
            if (item.getId() == (TestType.TestCross.getValue()) ||
                    item.getId() == (TestType.TestFree.getValue()) ||
                    item.getId() == (TestType.TestFinal.getValue()) ||
                    item.getId() == (TestType.TestFriends.getValue())) {

                // Cross, Free, Final and Friends tests run without a clock.
                layoutTime.setVisibility(View.GONE);
                timeLimit = 0;

            } else if (item.getId() == TestType.TestFast.getValue()) {

                layoutTime.setVisibility(View.VISIBLE);
                // With one-second ticks, 11000 ms makes the counter start near 10; Normal's 21000
                // ms starts it near 20.
                timeLimit = 11000;
                startTimer(timeLimit);

            } else if (item.getId() == TestType.TestNormal.getValue()) {

                layoutTime.setVisibility(View.VISIBLE);
                timeLimit = 21000;
                startTimer(timeLimit);

            }

            // A kind matching none of the branches leaves the clock view as the layout set it and
            // starts no timer.
            showQuestion(questionIndex);
            getActivity().setTitle(item.getTitle());

        } else
            getActivity().finish();

        return rootView;
    }

    /**
     * Stores the current answer, then either shows the next question or, after the last one,
     * submits the whole test. It is reached from the delay after an answer and from the timer's
     * finish; only the free test refuses to advance without a selection, showing a toast instead.
     */
    public final void nextQuestion() {

        if (questionIndex >= questions.size())
            return;

        //free test needs a selected option
        if (item.getId() == TestType.TestFree.getValue()) {

            if (selectedAnswer.equals("")) {

                showToast("\u0644\u0637\u0641\u0627 \u06cc\u06a9 \u06af\u0632\u06cc\u0646\u0647 \u0631\u0627 \u0627\u0646\u062a\u062e\u0627\u0628 \u0646\u0645\u0627\u06cc\u06cc\u062f");
                return;
            }
        }

        //give result
        if (!TextUtils.isEmpty(selectedAnswer)) {

            // Only a picked answer is written, so a timeout leaves that question's result unset by
            // this method.
            Question currentQuestion = questions.get(questionIndex);
            currentQuestion.setResult(selectedAnswer);
        }

        questionIndex += 1;
        if (questionIndex >= questions.size()) {
            stopTimer();

            // A fresh Test carries the answered questions, the kind id as type and the original
            // content groups; onReply picks out the reply by the CorrectTest action name.
            Test currentTest = new Test();
            currentTest.setQuestions(questions);
            currentTest.setType(item.getId());
            currentTest.setContentGroups(test.getContentGroups());

            RequestSender.sendRequest(getActivity(), ApiEndpoint.CorrectTest, currentTest);

        } else {

            // Backgrounds and the selection are reset before the next question appears, so its
            // options accept a tap again.
            setUnselectedBackground(layoutOption1);
            setUnselectedBackground(layoutOption2);
            setUnselectedBackground(layoutOption3);
            setUnselectedBackground(layoutOption4);

            selectedAnswer = "";

            showQuestion(questionIndex);

            // Only Normal and Fast restart the clock, with the same timeLimit for every question.
            boolean showTimer = item.getId() == TestType.TestNormal.getValue() ||
                    item.getId() == TestType.TestFast.getValue();

            if (showTimer) {

                startTimer(timeLimit);
            }
        }
    }

    /**
     * Marks the tapped option and, for a wrong pick, the correct one, then schedules nextQuestion.
     * Example: answer "3" and pick "1" give option 1 the no frame and option 3 the selected one.
     */
    public final void showAnswer(View optionView) {

        // The clock stops first so its onFinish cannot call nextQuestion in addition to the
        // delayed call below.
        stopTimer();

        if (questionIndex >= questions.size())
            return;

        // This neutral frame stays only if no answer is set; otherwise one of the branches below
        // replaces it.
        optionView.setBackground(getDrawable(R.drawable.pg_frame_option_select));

        //preparation
        Question question = questions.get(questionIndex);
        String answer = question.getAnswer();
        if (!TextUtils.isEmpty(selectedAnswer)) {

            //wrong answer: mark it and highlight the correct option
            if (!answer.equals(selectedAnswer)) {

                optionView.setBackground(getDrawable(R.drawable.pg_frame_option_no));

                // An answer outside "1" to "4" highlights no correct option.
                switch (answer) {
                    case "1":
                        optionView = layoutOption1;
                        setSelectedBackground(optionView);
                        break;
                    case "2":
                        optionView = layoutOption2;
                        setSelectedBackground(optionView);
                        break;
                    case "3":
                        optionView = layoutOption3;
                        setSelectedBackground(optionView);
                        break;
                    case "4":
                        optionView = layoutOption4;
                        setSelectedBackground(optionView);
                        break;
                }

            } else {
                setSelectedBackground(optionView);
            }
        }

        // The pause lets the colours be seen; the no-argument Handler posts to the current
        // thread's looper, the main thread here since clicks call this.
        new Handler().postDelayed(this::nextQuestion, 1500);
    }

    /**
     * Fills the views for one question; an index out of range or any failure while filling is
     * caught and only logged, so the views may keep earlier content.
     */
    public final void showQuestion(int index) {

        try {

            Question question = questions.get(index);
            // The label numbers from one, so index 0 shows as question 1.
            String questionLabel = "\u0633\u0648\u0627\u0644 " + (index + 1) + " : " + question.getQuestion();
            txtQuestion.setText(questionLabel);
            txtOption1.setText(question.getOption1());
            txtOption2.setText(question.getOption2());
            txtOption3.setText(question.getOption3());
            txtOption4.setText(question.getOption4());

            String image = question.getImage();
            // A question without an image hides the view, so no earlier picture stays or opens.
            imgQuestion.setVisibility(TextUtils.isEmpty(image) ? View.GONE : View.VISIBLE);
            if (!TextUtils.isEmpty(image))
                Picasso.get().load(image).into(imgQuestion, null);

        } catch (Exception e) {
            logError(e.getMessage());
        }
    }

    @Override
    public void onDestroy() {
        // Cancelling here stops a pending onFinish from calling nextQuestion on a destroyed
        // fragment.
        stopTimer();
        stopMedia();

        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Pairs with the unregister in onStop.
        App.register(this);
        onViewReady();
    }

    @Override
    public void onStop() {
        App.unregisterIfRegistered(this);
        stopMedia();

        super.onStop();
    }

    /**
     * The server's marking of the sent answers: the score and the coins won are shown, the user's
     * coins take the new balance, and confirming closes the test.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReply(SendEventBus reply) {
        // Only a CorrectTest reply with a body is handled; the JSON is read as a Test carrying the
        // score, the correct count, the coins won and the user's new balance.
        if (ApiEndpoint.CorrectTest.name().equals(reply.getAction()) && reply.getBody() != null) {
            Test result = new Gson().fromJson(reply.getBody(), Test.class);
            App.currentUser.setCoin(result.getUserCoin());
            showMessage("پاسخ صحیح: " + result.getCorrectCount() + " از " + result.getQuestions().size()
                    + "\nنمره: " + result.getScore() + " درصد"
                    + "\nسکه دریافتی: " + result.getCoin(), true);
        }
    }

    /**
     * Any running timer is cancelled first so two countdowns never tick at once. Each tick shows
     * whole seconds left; below 5 the text turns red and animates, a broadcast with
     * ActivityQuestionImage.TAG goes out and the image stops taking taps, while above it the green
     * state returns.
     */
    public final void startTimer(int timeLimit) {

        stopTimer();
        timer = new CountDownTimer(timeLimit, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {

                // Integer division floors, so 4999 ms left shows 4 and already counts as the
                // warning range.
                long timeCounter = (millisUntilFinished / 1000);

                String time = "" + (timeCounter);
                txtTime.setText(time);

                if (timeCounter < 5) {

                    txtTime.setTextColor(getColor(R.color.colorRed));
                    txtTime.startAnimation(timerAnimation);
                    getActivity().sendBroadcast(new Intent(ActivityQuestionImage.TAG));

                    imgQuestion.setEnabled(false);
                } else {

                    txtTime.setTextColor(getColor(R.color.colorGreen));
                    imgQuestion.setEnabled(true);
                }
            }

            @Override
            public void onFinish() {

                // A timeout advances the same way an answer does, but with selectedAnswer still
                // empty.
                nextQuestion();
            }

        }.start();
    }

    /**
     * Does nothing before the first startTimer; the field keeps the cancelled timer until the next
     * startTimer replaces it.
     */
    public final void stopTimer() {
        if (timer != null) {
            timer.cancel();
            txtTime.clearAnimation();
            timerAnimation.cancel();
        }
    }
}
