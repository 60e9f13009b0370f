/*
 * Takes the ContentGroup passed as the screen's data and shows six text inputs. On submit it
 * validates them, builds a Question tied to the group's id and start page, and sends it through
 * RequestSender. The reply arrives later on the event bus: the activity is subscribed only between
 * onStart and onStop, and it reacts only to AddQuestion replies that carry a body. If the data
 * extra is missing, the screen closes at once with an error toast.
 */
package com.norverio.phosphor.ui.activity;

import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;

import com.norverio.phosphor.R;
import com.norverio.phosphor.base.App;
import com.norverio.phosphor.data.model.SendEventBus;
import com.norverio.phosphor.data.model.content.ContentGroup;
import com.norverio.phosphor.data.model.test.Question;

import app.api.ApiEndpoint;
import app.api.RequestSender;
import app.ui.base.BaseActivity;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Lets the user write a four-option question for the lesson chosen in TestSettingFragment (the
 * "data" extra) and sends it as an AddQuestion request.
 */
public class ActivityAddQuestion extends BaseActivity {
    public ContentGroup group;
    public EditText questionInput, option1Input, option2Input, option3Input, option4Input, answerInput;
    public Button submitButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_question);

        // Without a group there is nothing to attach the question to, so the screen closes;
        // finish() does not end this method, which is why the return follows.
        if (getData() == null) {
            finish();
            showToast(getString(R.string.errApp));
            return;
        }
        group = (ContentGroup) getData();
        setupToolbar("طراحی سوال " + group.getTitle());

        questionInput = findViewById(R.id.txtQuestion);
        option1Input = findViewById(R.id.txtOption1);
        option2Input = findViewById(R.id.txtOption2);
        option3Input = findViewById(R.id.txtOption3);
        option4Input = findViewById(R.id.txtOption4);
        answerInput = findViewById(R.id.txtAnswer);
        submitButton = findViewById(R.id.btnSubmit);

        submitButton.setOnClickListener(view -> submit());
    }

    /**
     * Every field must be filled and the answer must be the number of one option, 1 to 4.
     */
    public void submit() {
        // The fields are checked in screen order, and the check stops at the first blank one. Text
        // is trimmed first, so a field holding only spaces counts as empty; a single toast covers
        // every missing field.
        EditText[] inputs = {questionInput, option1Input, option2Input, option3Input, option4Input, answerInput};
        for (EditText input : inputs) {
            if (input.getText().toString().trim().length() == 0) {
                showToast("لطفا متن سوال، هر چهار گزینه و گزینه صحیح را وارد نمایید");
                return;
            }
        }
        String answer = answerInput.getText().toString().trim();
        // matches needs the whole trimmed string to be one digit from 1 to 4: "3" passes, while
        // "0", "5" and "12" are refused.
        if (!answer.matches("[1-4]")) {
            showToast("گزینه صحیح باید عددی از 1 تا 4 باشد");
            return;
        }

        Question question = new Question();
        question.setQuestion(questionInput.getText().toString().trim());
        question.setOption1(option1Input.getText().toString().trim());
        question.setOption2(option2Input.getText().toString().trim());
        question.setOption3(option3Input.getText().toString().trim());
        question.setOption4(option4Input.getText().toString().trim());
        question.setAnswer(answer);
        // The group's start page, which the setting screen made sure was given.
        question.setContentGroupId(group.getId());
        // pageStart is held as a string and is parsed here, so "7" becomes page 7.
        question.setPage(Integer.parseInt(group.getPageStart()));

        // The call does not block; its outcome reaches this screen only through onReply.
        RequestSender.sendRequest(this, ApiEndpoint.AddQuestion, question);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Because registration spans only onStart to onStop, a reply that arrives while the screen
        // is stopped is not delivered here.
        App.register(this);
    }

    @Override
    public void onStop() {
        App.unregisterIfRegistered(this);
        super.onStop();
    }

    /** The server's answer is shown; confirming it closes the screen. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReply(SendEventBus reply) {
        // The bus carries replies for every endpoint, so the action name filters out the others. A
        // reply with a null body is skipped; RequestSenderTest shows that a refused call posts
        // exactly that, with its message shown as a toast instead.
        if (ApiEndpoint.AddQuestion.name().equals(reply.getAction()) && reply.getBody() != null) {
            showMessage(RequestSender.messageOf(reply.getBody(), ""), true);
        }
    }
}
