/*
 * Plays a list of questions one at a time, each on an eleven-second countdown. A picked option is
 * recorded on its question before moving on. After the last question, the whole answered list, or
 * the first question in the one-coin mode, goes to the endpoint that fits the mode. The server's
 * result comes back through onReply. A pick runs through onOptionSelected, which waits 350 ms,
 * then 1500 ms more, before advanceQuestion. An expired countdown calls advanceQuestion directly,
 * with no answer. The fields questionIndex, selectedAnswer, timeLeft and handler are shared by
 * these paths. onStop and onStart cancel them and resume them.
 */
package app.game.request;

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

import com.norverio.phosphor.R;
import com.norverio.phosphor.base.App;
import com.norverio.phosphor.data.model.Fun;
import com.norverio.phosphor.data.model.Item;
import com.norverio.phosphor.data.model.SendEventBus;
import com.norverio.phosphor.data.model.enums.FunType;
import com.norverio.phosphor.data.model.test.Question;
import com.norverio.phosphor.ui.activity.ActivityQuestionImage;

import com.google.gson.Gson;
import com.squareup.picasso.Picasso;

import app.api.ApiEndpoint;
import app.api.RequestSender;
import app.image.ImageHelper;
import app.ui.base.BaseFragment;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class QuestionFragment extends BaseFragment {

    public static final String TAG = QuestionFragment.class.getSimpleName();

    public TextView timeText, questionText, option1Text, option2Text, option3Text, option4Text;

    public ImageView questionImage;

    public View option1Layout, option2Layout, option3Layout, option4Layout;

    public LinearLayout timeLayout;

    /**
     * Each Question's result is filled with "1" to "4" as it is answered; a question left to time
     * out keeps no result.
     */
    public List<Question> questions = new ArrayList<>();

    public CountDownTimer countDownTimer;

    public Animation blinkAnimation;

    /**
     * timeLimit is in milliseconds.
     */
    public int questionIndex = 0, timeLimit = 0;

    /**
     * An empty string means no option has been picked for the current question yet; any other
     * value locks the options.
     */
    public String selectedAnswer = "";

    /**
     * Holds the mode Item passed as "data2"; its id picks the answer endpoint and, for friend and
     * group games, its object holds the Fun being played.
     */
    public Object item;

    /** Runs the steps that follow a pick; what is pending is dropped on stop and posted again on start. */
    public Handler handler = new Handler();

    /** The time the countdown had left at its last tick; after a stop it goes on from there. */
    public int timeLeft = 0;

    /**
     * The label puts a 1-based number before the text, so index 0 shows as 1. A bad index or
     * missing view is logged instead of thrown. The image loads only for a non-empty URL.
     */
    public final void showQuestion(int i) {
        try {
            Question question = questions.get(i);
            questionText.setText("سوال " + (i + 1) + " : " + question.getQuestion());
            option1Text.setText(question.getOption1());
            option2Text.setText(question.getOption2());
            option3Text.setText(question.getOption3());
            option4Text.setText(question.getOption4());

            String url = question.getImage();
            if (!TextUtils.isEmpty(url)) {
                Picasso.get().load(url).into(questionImage, null);
            }
        } catch (Exception error) {
            logError(error.getMessage());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setLogTag(TAG);
        return inflater.inflate(R.layout.fragment_question, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        blinkAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.anim_test);

        timeLayout = view.findViewById(R.id.layoutTime);
        timeText = view.findViewById(R.id.txtTime);
        questionText = view.findViewById(R.id.txtQuestion);
        questionImage = view.findViewById(R.id.imgQuestion);
        option1Text = view.findViewById(R.id.txtOption1);
        option2Text = view.findViewById(R.id.txtOption2);
        option3Text = view.findViewById(R.id.txtOption3);
        option4Text = view.findViewById(R.id.txtOption4);
        option1Layout = view.findViewById(R.id.layoutOption1);
        option2Layout = view.findViewById(R.id.layoutOption2);
        option3Layout = view.findViewById(R.id.layoutOption3);
        option4Layout = view.findViewById(R.id.layoutOption4);

        option1Layout.setOnClickListener(v -> {
            // Only the first tap per question counts, because the value stays set until
            // advanceQuestion clears it.
            if (selectedAnswer.equals("")) {
                selectedAnswer = "1";
                onOptionSelected(v);
            }
        });
        option2Layout.setOnClickListener(v -> {
            if (selectedAnswer.equals("")) {
                selectedAnswer = "2";
                onOptionSelected(v);
            }
        });
        option3Layout.setOnClickListener(v -> {
            if (selectedAnswer.equals("")) {
                selectedAnswer = "3";
                onOptionSelected(v);
            }
        });
        option4Layout.setOnClickListener(v -> {
            if (selectedAnswer.equals("")) {
                selectedAnswer = "4";
                onOptionSelected(v);
            }
        });
        questionImage.setOnClickListener(v -> {
            // The image opens full screen only before a pick and while the index is in range.
            if (selectedAnswer.equals("")) {
                if (questionIndex >= questions.size()) {
                    return;
                }
                ImageHelper.openImageActivity(getActivity(), questions.get(questionIndex).getImage(), questionImage);
            }
        });


        if (getArguments() != null) {
            questions = (List<Question>) getArgData();
            this.item = getArgument("data2");

            timeLayout.setVisibility(View.VISIBLE);
            // 11 * 1000 gives 11000 ms per question. The same limit restarts for each new
            // question.
            timeLimit = 11 * 1000;

            startTimer(timeLimit);
            showQuestion(questionIndex);

            Item funTypeItem = (Item) this.item;
            if (getActivity() != null)
                getActivity().setTitle(funTypeItem.getTitle());

        } else {
            // Without arguments there are no questions to show, so the host activity is closed.
            if (getActivity() != null)
                getActivity().finish();
        }
    }

    /**
     * The timer is cancelled first, so onFinish cannot call advanceQuestion after a pick or a
     * stop.
     */
    public final void cancelTimer() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            timeText.clearAnimation();
            blinkAnimation.cancel();
        }
    }

    @Override
    public void onStop() {
        cancelTimer();
        // Pending steps from a pick are dropped. onStart posts advanceQuestion again, and
        // advanceQuestion records the pick itself, so it does not matter whether the 350 ms step
        // had run.
        handler.removeCallbacksAndMessages(null);
        stopMedia();
        App.unregisterIfRegistered(this);
        super.onStop();
    }

    @Override
    public void onStart() {
        super.onStart();
        App.register(this);
        // onViewReady is the base class hook, run on every start before the countdown or pending
        // advance resumes.
        onViewReady();
        // What onStop cancelled goes on: the move on after a pick, else the countdown.
        if (questionIndex < questions.size()) {
            if (!selectedAnswer.equals("")) handler.postDelayed(this::advanceQuestion, 1500);
            else if (timeLeft > 0) startTimer(timeLeft);
        }
    }

    @Override
    public void onPause() {
        stopMedia();
        super.onPause();
    }

    /**
     * Android recreates fragments through this public no-argument constructor, so data must come
     * through newInstance's arguments.
     */
    public QuestionFragment() {
    }

    /**
     * Both values must be Serializable; anything else fails on the cast before the bundle is
     * built.
     */
    public static QuestionFragment newInstance(List<Question> questions, Object item) {

        Bundle bundle = new Bundle();
        bundle.putSerializable("data", (Serializable) questions);
        bundle.putSerializable("data2", (Serializable) item);
        QuestionFragment fragment = new QuestionFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Any running timer is cancelled first, so only one countdown drives the screen.
     */
    public final void startTimer(int timeInMilli) {
        cancelTimer();
        countDownTimer = new CountDownTimer(timeInMilli, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                long seconds = millisUntilFinished / 1000;
                // timeLeft is what onStart restarts from after a stop.
                timeLeft = (int) millisUntilFinished;
                timeText.setText(seconds + "");
                // Below 5 seconds, for example at 4999 ms where 4999 / 1000 = 4, the time turns
                // red and blinks. A broadcast is sent with ActivityQuestionImage.TAG as its
                // action, and the image can no longer be opened. At 5 seconds and above it returns
                // to green.
                if (seconds < 5) {
                    timeText.setTextColor(getColor(R.color.colorRed));
                    timeText.startAnimation(blinkAnimation);
                    getActivity().sendBroadcast(new Intent(ActivityQuestionImage.TAG));
                    questionImage.setEnabled(false);
                } else {
                    questionImage.setEnabled(true);
                    timeText.setTextColor(getColor(R.color.colorGreen));
                }
            }

            @Override
            public void onFinish() {
                // On timeout selectedAnswer is still empty, so the question is passed with no
                // result.
                advance(QuestionFragment.this);
            }
        }.start();
    }

    public static void advance(QuestionFragment fragment) {
        fragment.advanceQuestion();
    }

    /**
     * The index is checked first, so a late call after the last question does nothing. With three
     * questions, index 2 becomes 3, which ends the game and sends the answers; index 0 becomes 1,
     * which resets the options and shows the next question.
     */
    public final void advanceQuestion() {
        if (questionIndex >= questions.size()) {
            return;
        }
        if (!TextUtils.isEmpty(selectedAnswer))
            questions.get(questionIndex).setResult(selectedAnswer);

        questionIndex++;

        if (questionIndex >= questions.size()) {
            //finished...
            cancelTimer();
            Item item = (Item) this.item;
            boolean checkWithFriend, groupGame;

            groupGame = item.getId() == FunType.Group.getValue();
            checkWithFriend = item.getId() == FunType.WithFriend.getValue();
            // The endpoint is chosen between the two multiplayer ones, and it is used only when
            // the mode is friend or group.
            ApiEndpoint api = checkWithFriend ? ApiEndpoint.SendAnswerQuestion : ApiEndpoint.SendGroupGameAnswerQuestion;
            if (checkWithFriend || groupGame) {
                // The mode Item's object must be the Fun of the game in play; its id ties the
                // answers to that game.
                Fun fun = (Fun) item.getObject();
                Fun request = new Fun();
                request.setQuestion(questions);
                request.setId(fun.getId());
                // Only the friend game sends whether this user started the request.
                if (checkWithFriend) {
                    request.setRequester(fun.isRequester());
                }
                RequestSender.sendRequest(getActivity(), api, request);
            } else {
                // Random sends the full list. The one-coin mode sends only the first question. Any
                // other mode sends nothing.
                if (item.getId() == FunType.Random.getValue()) {
                    RequestSender.sendRequest(getActivity(), ApiEndpoint.AnswerRandomGameRequest, questions);
                } else if (item.getId() == FunType.OneCoinTowCoin.getValue()) {
                    RequestSender.sendRequest(getActivity(),
                            ApiEndpoint.CheckFunQuestion, questions.get(0));
                }
            }
        } else {
            // The picked option's highlight is cleared before the next question, since
            // onOptionSelected changed its background.
            setUnselectedBackground(option1Layout);
            setUnselectedBackground(option2Layout);
            setUnselectedBackground(option3Layout);
            setUnselectedBackground(option4Layout);

            selectedAnswer = "";
            showQuestion(questionIndex);
            startTimer(timeLimit);
        }

    }

    /**
     * The marked answers come back as a Fun whose description is the result; the user it carries
     * holds the coins taken or paid. Confirming the result closes the question screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReply(SendEventBus reply) {
        String action = reply.getAction();
        boolean answered = ApiEndpoint.SendAnswerQuestion.name().equals(action)
                || ApiEndpoint.SendGroupGameAnswerQuestion.name().equals(action)
                || ApiEndpoint.AnswerRandomGameRequest.name().equals(action)
                || ApiEndpoint.CheckFunQuestion.name().equals(action);
        // All four answer endpoints are handled the same way, and a reply without a body is
        // ignored.
        if (answered && reply.getBody() != null) {
            Fun result = new Gson().fromJson(reply.getBody(), Fun.class);
            FunFragment.keepUser(result.getUser());
            showMessage(result.getDescription(), true);
        }
    }

    /**
     * The countdown stops at once, so a timeout cannot advance the question while the pick is
     * shown. The result is recorded after 350 ms. advanceQuestion then runs after another 1500 ms,
     * so a pick reaches the next question about 1850 ms later.
     */
    public final void onOptionSelected(View v) {
        cancelTimer();
        if (questionIndex >= questions.size()) {
            return;
        }
        v.setBackground(getDrawable(R.drawable.pg_frame_option_select));

        Runnable getNext = () -> {
            if (!TextUtils.isEmpty(selectedAnswer))
                questions.get(questionIndex).setResult(selectedAnswer);
            handler.postDelayed(this::advanceQuestion, 1500);
        };
        handler.postDelayed(getNext, 350);
    }
}
