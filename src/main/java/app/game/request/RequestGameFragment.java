/*
 * Shows one dialog list chosen by the ListType in its arguments (game requests, friends to
 * challenge, a clan and its members, join requests, clans to challenge, or group games) and turns
 * row taps into server requests. A list either arrives filled through the Serializable "data"
 * argument or is fetched with RequestSender.sendRequest from onViewCreated. Each reply comes back
 * on the main thread to onReply as a SendEventBus, whose action name is matched against
 * ApiEndpoint names to refresh an adapter, open the next screen, or dismiss. Only the adapter for
 * the chosen list is created, so the others stay null and onReply's null checks steer replies away
 * from them. Game requests send questionCount, time and winnerCoin, and showClan stores the clan
 * that member removal later reads.
 */
package app.game.request;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norverio.phosphor.R;
import com.norverio.phosphor.base.App;
import com.norverio.phosphor.data.model.Clan;
import com.norverio.phosphor.data.model.Fun;
import com.norverio.phosphor.data.model.Item;
import com.norverio.phosphor.data.model.JoinRequest;
import com.norverio.phosphor.data.model.SendEventBus;
import com.norverio.phosphor.data.model.enums.FunType;
import com.norverio.phosphor.data.model.enums.GameStatus;
import com.norverio.phosphor.data.model.enums.SearchType;
import com.norverio.phosphor.data.model.user.User;
import com.norverio.phosphor.data.model.user.UserFriend;
import com.norverio.phosphor.data.model.user.UserGroup;
import com.norverio.phosphor.ui.activity.ActivityChat;
import com.norverio.phosphor.ui.activity.ActivityFun;
import com.norverio.phosphor.ui.activity.ActivitySearch;
import com.norverio.phosphor.ui.activity.ActivitySubmitForm;

import app.ui.base.BaseActivity;
import app.ui.base.BaseDialogFragment;
import app.ui.dialog.DialogUtils;
import app.api.ApiEndpoint;
import app.api.RequestSender;
import app.ui.friends.ClanAdapter;
import app.ui.friends.FriendListAdapter;
import app.ui.friends.FunAdapter;
import app.ui.friends.JoinRequestAdapter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class RequestGameFragment extends BaseDialogFragment implements FunAdapter.FunListener, ClanAdapter.ClanListener, FriendListAdapter.FriendActionListener, JoinRequestAdapter.JoinRequestListener
{
	/**
	 * Used as the fragment manager tag by both show methods.
	 */
	public static final String TAG = RequestGameFragment.class.getSimpleName();
	
	public RecyclerView recyclerView;
	/**
	 * progressBar is shown by showProgress and hidden again in onReply only for the friend and
	 * game list replies.
	 */
	public View progressBar, timeContainer, clanContainer, inputsContainer;
	public CircleImageView avatarImage;
	public EditText winnerCoinInput;
	public TextView clanTitleText, clanDescText, emptyListText;
	public Button editClanButton, addUserButton;
	/**
	 * The defaults equal the first entry of each spinner (1 question, 5 minutes). winnerCoin is
	 * overwritten by validateWinnerCoin from the text field just before a game request is built.
	 */
	public int questionCount = 1, winnerCoin = 0, time = 5;
	/**
	 * Only the adapters the chosen ListType needs are created in onViewCreated; the rest stay null
	 * for this dialog's lifetime.
	 */
	public FunAdapter gameAdapter;
	public FriendListAdapter friendAdapter;
	/**
	 * Set by showClan and read by onDelete for the clan id, so member removal needs a clan list to
	 * have been shown first.
	 */
	public Clan clan;
	public ClanAdapter clanAdapter;
	public JoinRequestAdapter joinRequestAdapter;
	
	@Override
	public View onCreateView (LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		return inflater.inflate(R.layout.fragment_request_game, container, false);
	}
	
	@Override
	public void onViewCreated (View view, Bundle savedInstanceState)
	{
		// registered before any list is asked for, so no answer comes before the dialog listens
		App.register(this);
		progressBar = view.findViewById(R.id.progressBar);
		winnerCoinInput = view.findViewById(R.id.edtWinnerCoin);
		timeContainer = view.findViewById(R.id.timeContainer);
		clanContainer = view.findViewById(R.id.containerClan);
		inputsContainer = view.findViewById(R.id.containerInputs);
		editClanButton = view.findViewById(R.id.btnEditClanInfo);
		addUserButton = view.findViewById(R.id.btnAddUserToMyClan);
		clanDescText = view.findViewById(R.id.tvClanDesc);
		clanTitleText = view.findViewById(R.id.tvClanTitle);
		avatarImage = view.findViewById(R.id.ivAvatar);
		emptyListText = view.findViewById(R.id.tvEmptyList);
		
		{
			// Time choices run from 5 to 60 in steps of 5: i = 0 gives 5, i = 11 gives 60.
			Spinner timeSpinner = view.findViewById(R.id.spinTime);
			Integer[] items = new Integer[12];
			
			for (int i = 0; i < items.length; i++)
			{
				items[i] = (i + 1) * 5;
			}
			
			Context context = timeSpinner.getContext();
			ArrayAdapter<Integer> adapter = new ArrayAdapter<>(context, android.R.layout.simple_spinner_item, items);
			adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			timeSpinner.setAdapter(adapter);
			// The listener receives this fragment and the same array the adapter shows, so a
			// selected position maps directly to an entry.
			timeSpinner.setOnItemSelectedListener(new TimeSpinnerListener(this, items));
		}
		
		{
			Spinner questionCountSpinner = view.findViewById(R.id.spinQuestionCount);
			// Question counts run from 1 (i = 0) to 10 (i = 9).
			Integer[] items = new Integer[10];
			
			for (int i = 0; i < items.length; i++)
			{
				items[i] = i + 1;
			}
			
			Context context = questionCountSpinner.getContext();
			ArrayAdapter<Integer> adapter = new ArrayAdapter<>(context, android.R.layout.simple_spinner_item, items);
			adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			questionCountSpinner.setAdapter(adapter);
			questionCountSpinner.setOnItemSelectedListener(new QuestionCountSpinnerListener(this, items));
		}
		
		recyclerView = view.findViewById(R.id.rvListDialog);
		LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
		recyclerView.setLayoutManager(layoutManager);
		
		Bundle args = getArguments();
		
		if (args != null)
		{
			// Both keys are written by the static show methods; without arguments or a list type
			// the dialog shows nothing and sends no request.
			ListType listType = (ListType) args.getSerializable("list_type");
			Serializable item = args.getSerializable("data");
			
			if (listType != null)
			{
				switch (listType)
				{
					// MyGame and OtherGame differ only in the flag passed to loadGames; the reply
					// is handled by the GetListGame branch of onReply.
					case MyGame:
					{
						gameAdapter = new FunAdapter(this);
						gameAdapter.gameMode = 841;
						recyclerView.setAdapter(gameAdapter);
						loadGames(true);
						break;
					}
					
					case OtherGame:
					{
						gameAdapter = new FunAdapter(this);
						gameAdapter.gameMode = 841;
						recyclerView.setAdapter(gameAdapter);
						loadGames(false);
						break;
					}
					
					case UserFiend:
					{
						friendAdapter = new FriendListAdapter(this);
						friendAdapter.mode = 15;
						recyclerView.setAdapter(friendAdapter);
						// the winner coin, question count and time of the game are chosen above the friends
						inputsContainer.setVisibility(View.VISIBLE);
						
						// The spinner stays up until onReply receives GetUserFriend, even if that
						// reply has no body.
						showProgress();
						
						RequestSender.sendRequest(getActivity(), ApiEndpoint.GetUserFriend, null);
						break;
					}
					
					case ClanInfo:
					{
						// The item is cast to Clan, so any other Serializable passed here throws
						// ClassCastException. ClanInfo passes true to showClan for the edit and
						// add-member buttons, while Clan below passes false for the leave button.
						if (item != null)
						{
							Clan clanInfo = (Clan) item;
							
							friendAdapter = new FriendListAdapter(this);
							friendAdapter.mode = 17;
							recyclerView.setAdapter(friendAdapter);
							
							showClan(clanInfo, true);
							
							break;
						}
						
						dismiss();
						break;
					}
					
					case Clan:
					{
						if (item != null)
						{
							Clan clanInfo = (Clan) item;
							
							friendAdapter = new FriendListAdapter(this);
							friendAdapter.mode = 16;
							recyclerView.setAdapter(friendAdapter);
							
							showClan(clanInfo, false);
							
							break;
						}
						
						dismiss();
						break;
					}
					
					case JoinRequest:
					{
						if (item != null)
						{
							// The cast is unchecked, so elements of another type would only fail
							// later when the adapter reads them.
							List<JoinRequest> requestList = (List<JoinRequest>) item;
							
							joinRequestAdapter = new JoinRequestAdapter(this);
							recyclerView.setAdapter(joinRequestAdapter);
							
							// An empty list calls dismiss and then shows a system message dialog
							// instead of an empty list.
							if (requestList.size() > 0)
							{
								if (joinRequestAdapter != null)
								{
									if (joinRequestAdapter.requests.size() > 0)
									{
										joinRequestAdapter.requests.clear();
									}
									
									joinRequestAdapter.requests.addAll(requestList);
									joinRequestAdapter.notifyDataSetChanged();
								}
							}
							else
							{
								dismiss();
								DialogUtils.showDialog(
										getActivity(),
										getString(R.string.systemMessage),
										"درخواستی وجود ندارد",
										"تایید",
										null,
										DialogUtils.DialogType.Normal, null);
							}
							
							break;
						}
						
						dismiss();
						break;
					}
					
					case GroupGame:
					{
						if (item != null)
						{
							// An empty list keeps the dialog open with only a toast, unlike the
							// JoinRequest and GroupGameList cases.
							List<Clan> clans = (List<Clan>) item;
							clanAdapter = new ClanAdapter(this, 0);
							recyclerView.setAdapter(clanAdapter);
							
							if (clans.size() > 0)
							{
								if (clanAdapter != null)
								{
									if (clanAdapter.clans.size() > 0)
									{
										clanAdapter.clans.clear();
									}
									
									clanAdapter.clans.addAll(clans);
									clanAdapter.notifyDataSetChanged();
									
									if (clanAdapter.mode == 0)
									{
										inputsContainer.setVisibility(View.VISIBLE);
										// The time row is hidden because onClanClick builds a
										// group request without a time.
										timeContainer.setVisibility(View.GONE);
									}
								}
							}
							else
							{
								showToast("شما عضو گروهی نیستید!");
							}
							
							break;
						}
						
						dismiss();
						break;
					}
					
					case GroupGameList:
					{
						if (item != null)
						{
							gameAdapter = new FunAdapter(this);
							// 842 marks the group game list
							gameAdapter.gameMode = 842;
							recyclerView.setAdapter(gameAdapter);
							
							List<Fun> games = (List<Fun>) item;
							
							// An empty list calls dismiss and then shows a system message dialog.
							if (games.size() > 0)
							{
								if (gameAdapter != null)
								{
									if (gameAdapter.funs.size() > 0)
									{
										gameAdapter.funs.clear();
									}
									
									gameAdapter.funs.addAll(games);
									gameAdapter.notifyDataSetChanged();
								}
							}
							else
							{
								dismiss();
								DialogUtils.showDialog(
										getActivity(),
										getString(R.string.systemMessage),
										"بازی یافت نشد!",
										"تایید",
										null,
										DialogUtils.DialogType.Normal, null);
							}
							
							break;
						}
						
						dismiss();
						break;
					}
				}
			}
		}
	}
	
	/**
	 * Pairs with the unregister in onStop, so onReply is subscribed again each time the dialog
	 * restarts.
	 */
	@Override
	public void onStart ()
	{
		super.onStart();
		App.register(this);
	}
	
	@Override
	public void onStop ()
	{
		App.unregisterIfRegistered(this);
		super.onStop();
	}
	
	/**
	 * Fills the list this dialog asked for, opens the questions of a game to play, and brings the
	 * answer of each row action into the list it came from. Replies that take coins carry the user.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onReply (SendEventBus reply)
	{
		String action = reply.getAction();
		if (ApiEndpoint.GetUserFriend.name().equals(action) || ApiEndpoint.GetListGame.name().equals(action))
		{
			// Placed before the body check so a reply with no body still hides the spinner.
			progressBar.setVisibility(View.GONE);
		}
		if (reply.getBody() == null)
		{
			return;
		}
		Gson gson = new Gson();
		// Each branch also checks that its adapter exists, so a reply meant for another list type
		// falls through without touching this dialog.
		if (ApiEndpoint.GetUserFriend.name().equals(action) && friendAdapter != null)
		{
			List<UserFriend> friends = gson.fromJson(reply.getBody(), new TypeToken<List<UserFriend>>(){}.getType());
			friendAdapter.friends.clear();
			friendAdapter.friends.addAll(friends);
			friendAdapter.notifyDataSetChanged();
			showEmpty(friends.isEmpty(), "دوستی یافت نشد!");
		}
		else if (ApiEndpoint.GetListGame.name().equals(action) && gameAdapter != null)
		{
			List<Fun> games = gson.fromJson(reply.getBody(), new TypeToken<List<Fun>>(){}.getType());
			gameAdapter.funs.clear();
			gameAdapter.funs.addAll(games);
			gameAdapter.notifyDataSetChanged();
			showEmpty(games.isEmpty(), "بازی یافت نشد!");
		}
		else if (ApiEndpoint.GetGameRequestQuestions.name().equals(action) || ApiEndpoint.GetGroupGameRequestQuestions.name().equals(action))
		{
			// The reply for either question endpoint carries the full game; the group flag picks
			// the FunType and title for the Item passed to ActivityFun.
			Fun game = gson.fromJson(reply.getBody(), Fun.class);
			boolean group = ApiEndpoint.GetGroupGameRequestQuestions.name().equals(action);
			Item item = new Item((group ? FunType.Group : FunType.WithFriend).getValue(), game,
					getString(group ? R.string.FunGroupPlayerTitle : R.string.FunFriendPlayerTitle), 0);
			ActivityFun.start(getActivity(), game.getQuestion(), item);
			dismiss();
		}
		else if ((ApiEndpoint.AcceptRequestGame.name().equals(action) || ApiEndpoint.AcceptRequestGroupGame.name().equals(action)) && gameAdapter != null)
		{
			Fun game = gson.fromJson(reply.getBody(), Fun.class);
			FunFragment.keepUser(game.getUser());
			// Matched by id. The break is required because remove shifts later rows, so continuing
			// the loop would skip an entry.
			for (int i = 0; i < gameAdapter.funs.size(); i++)
			{
				if (gameAdapter.funs.get(i).getId() == game.getId())
				{
					// an ignored request leaves the list, an accepted one can now be played
					if (game.isAccept()) gameAdapter.funs.set(i, game);
					else gameAdapter.funs.remove(i);
					gameAdapter.notifyDataSetChanged();
					break;
				}
			}
		}
		else if (ApiEndpoint.RequestGame.name().equals(action) || ApiEndpoint.RequestGroupGame.name().equals(action)
				|| ApiEndpoint.RemoveMeMemberClan.name().equals(action))
		{
			FunFragment.keepUser(gson.fromJson(reply.getBody(), Fun.class).getUser());
			showToast(RequestSender.messageOf(reply.getBody(), null));
			dismiss();
		}
		else if (ApiEndpoint.DeleteFavoriteClan.name().equals(action) && clanAdapter != null)
		{
			// The reply holds the whole remaining favorite clan list, which replaces the shown one
			// rather than removing a single row.
			List<Clan> clans = gson.fromJson(reply.getBody(), new TypeToken<List<Clan>>(){}.getType());
			clanAdapter.clans.clear();
			clanAdapter.clans.addAll(clans);
			clanAdapter.notifyDataSetChanged();
		}
		else if (ApiEndpoint.RemoveMemberClan.name().equals(action))
		{
			// The reply is the updated clan, re-rendered as the user's own clan so the member list
			// reflects the removal.
			showClan(gson.fromJson(reply.getBody(), Clan.class), true);
		}
		else if (ApiEndpoint.SetJoinRequestStatus.name().equals(action) && joinRequestAdapter != null)
		{
			JoinRequest answered = gson.fromJson(reply.getBody(), JoinRequest.class);
			// Every row with the answered id is replaced, with no break, so duplicate ids are all
			// updated.
			for (int i = 0; i < joinRequestAdapter.requests.size(); i++)
			{
				if (joinRequestAdapter.requests.get(i).getId() == answered.getId())
				{
					joinRequestAdapter.requests.set(i, answered);
					joinRequestAdapter.notifyItemChanged(i);
				}
			}
		}
	}
	
	/**
	 * The text is set even when hidden, so it is ready if a later call makes it visible.
	 */
	public final void showEmpty (boolean empty, String message)
	{
		emptyListText.setVisibility(empty ? View.VISIBLE : View.GONE);
		emptyListText.setText(message);
	}
	
	public final void loadGames (boolean isMyGame)
	{
		// Only the myGames flag distinguishes the two game lists in the request body.
		Fun filter = new Fun();
		filter.setMyGames(isMyGame);
		showProgress();
		RequestSender.sendRequest(getActivity(), ApiEndpoint.GetListGame, filter);
	}
	
	/**
	 * Returns true only for a parseable whole number of 3 or more. For example, "" gives the
	 * missing-amount toast, "2" gives the minimum toast, "abc" gives the invalid toast, and "5"
	 * sets winnerCoin to 5 and returns true.
	 */
	public final boolean validateWinnerCoin ()
	{
		String coinNumber = winnerCoinInput.getText().toString();
		String errorMessage = null;
		
		if (TextUtils.isEmpty(coinNumber))
		{
			errorMessage = "تعداد سکه را مشخص کنید";
		}
		else
		{
			// winnerCoin is stored before the range check, so a rejected value below 3 stays in
			// the field. Integer.parseInt throws NumberFormatException for text that is not a
			// plain integer or is beyond int range; such text is turned away with a toast.
			try
			{
				winnerCoin = Integer.parseInt(coinNumber);
			}
			catch (NumberFormatException e)
			{
				showToast("تعداد سکه معتبر نیست");
				return false;
			}
			
			if (winnerCoin < 3)
			{
				errorMessage = "حداقل سکه برای شروع بازی ۳ عدد میباشد.";
			}
			else
			{
				return true;
			}
		}
		
		showToast(errorMessage);
		return false;
	}
	
	public final void showProgress ()
	{
		progressBar.setVisibility(View.VISIBLE);
	}
	
	@Override
	public void onPlayClick (Fun request, int position)
	{
		// Lists built with gameMode 842 request group game questions; the MyGame and OtherGame
		// lists use 841 and take the single-game endpoint.
		boolean isGroupGame = gameAdapter.gameMode == 842;
		
		Fun filter;
		ApiEndpoint url;
		
		if (isGroupGame)
		{
			filter = new Fun();
			filter.setId(request.getId());
			url = ApiEndpoint.GetGroupGameRequestQuestions;
		}
		else
		{
			filter = new Fun();
			filter.setId(request.getId());
			url = ApiEndpoint.GetGameRequestQuestions;
		}
		
		// The reply opens ActivityFun with the questions and dismisses this dialog.
		RequestSender.sendRequest(getActivity(), url, filter);
	}
	
	@Override
	public void onAcceptClick (Fun request, int position)
	{
		respondToGame(request, position, true);
	}
	
	@Override
	public void onIgnoreClick (Fun request, int position)
	{
		respondToGame(request, position, false);
	}
	
	public final void respondToGame (Fun request, int position, boolean accept)
	{
		// The accept and ignore buttons share this path, and the reply either replaces or removes
		// the row in onReply.
		boolean isGroupGame = gameAdapter.gameMode == 842;
		ApiEndpoint url;
		
		Fun model = new Fun();
		Clan clan = new Clan();
		User user = new User();
		
		model.setId(request.getId());
		model.setAccept(accept);
		model.setLoseCoin(request.getLoseCoin());
		model.setWinnerCoin(request.getWinnerCoin());
		
		if (isGroupGame)
		{
			url = ApiEndpoint.AcceptRequestGroupGame;
			// For group games the request must carry its first clan, because its id is read here
			// without a null check.
			clan.setId(request.getClan1().getId());
			model.setClan1(clan);
		}
		else
		{
			url = ApiEndpoint.AcceptRequestGame;
			clan.setUser(user);
			model.setClan2(clan);
		}
		
		RequestSender.sendRequest(getActivity(), url, model);
	}
	
	@Override
	public void onInfoClick (Fun request, int position)
	{
		StringBuilder infoText = new StringBuilder();
		
		// The text is built line by line. For example, a running single game with winner coin 10,
		// 5 questions, 15 minutes and lose coin 4 shows four lines in that order: 10, 5, 15
		// minutes, 4.
		boolean isGroupGame = gameAdapter.gameMode == 842;
		
		if (request.isEnded())
		{
			// A finished game whose status is neither Loose nor Win shows no coin line, only the
			// question count.
			int winnerStatus = request.getWinnerStatus();
			
			if (winnerStatus == GameStatus.Loose.getValue())
			{
				infoText.append("تعداد سکه ای که از دست دادید : ");
				infoText.append(request.getWinnerCoin());
				infoText.append("\n");
			}
			else if (winnerStatus == GameStatus.Win.getValue())
			{
				infoText.append("تعداد سکه ای که برنده شدید : ");
				infoText.append(request.getWinnerCoin());
				infoText.append("\n");
			}
		}
		else
		{
			infoText.append("تعداد سکه برنده : ");
			infoText.append(request.getWinnerCoin());
			infoText.append("\n");
		}
		
		infoText.append("تعداد سوالات بازی : ");
		infoText.append(request.getQuestionCount());
		
		// The time line is left out for group games because group requests are sent without a
		// time.
		if (!isGroupGame)
		{
			infoText.append("\n");
			infoText.append("مدت زمان مجاز برای بازی کردن : ");
			infoText.append(request.getTime());
			infoText.append(" دقیقه");
		}
		
		if (!request.isEnded())
		{
			infoText.append("\n");
			infoText.append("تعداد سکه ای که در صورت باخت از دست میدهید : ");
			infoText.append(request.getLoseCoin());
		}
		
		DialogUtils.showDialog(
				getActivity(),
				"جزییات بازی",
				infoText.toString(),
				"تایید",
				null,
				DialogUtils.DialogType.Normal, null);
	}
	
	@Override
	public void onItemClick (UserFriend chosenFriend, int position)
	{
		// The request goes out only after validateWinnerCoin has refreshed winnerCoin, so the sent
		// amount is the one currently in the field.
		if (validateWinnerCoin())
		{
			ApiEndpoint url;
			Fun filter;
			Clan clan2;
			User user2;
			
			filter = new Fun();
			clan2 = new Clan();
			user2 = new User();
			
			filter.setQuestionCount(questionCount);
			filter.setWinnerCoin(winnerCoin);
			filter.setTime(time);
			user2.setId(chosenFriend.getId());
			clan2.setUser(user2);
			filter.setClan2(clan2);
			url = ApiEndpoint.RequestGame;
			
			RequestSender.sendRequest(getActivity(), url, filter);
		}
	}
	
	@Override
	public void onClanClick (Clan clan, int position)
	{
		if (clanAdapter != null)
		{
			// Clicks start a group game only while the clan adapter reports mode 0, the same
			// condition that shows the coin and question inputs in onViewCreated.
			if (clanAdapter.mode == 0)
			{
				boolean isValid = validateWinnerCoin();
				
				if (isValid)
				{
					Fun filter = new Fun();
					filter.setQuestionCount(questionCount);
					filter.setWinnerCoin(winnerCoin);
					Clan clan2 = new Clan();
					clan2.setId(clan.getId());
					filter.setClan2(clan2);
					
					RequestSender.sendRequest(getActivity(), ApiEndpoint.RequestGroupGame, filter);
				}
			}
		}
	}
	
	@Override
	public void onClanAction (Clan clan, int position)
	{
		if (clanAdapter != null)
		{
			if (clanAdapter.mode == 0)
			{
				String message = "آیا مطمئن هستید که میخواهید گروه " + clan.getTitle() + " را حذف کنید؟";
				
				DialogUtils.showDialog(
						getActivity(),
						"حذف گروه منتخب!",
						message,
						"بله",
						"خیر",
						DialogUtils.DialogType.Normal,
						(callback) ->
						{
							if ((boolean) callback)
							{
								Clan filter = new Clan();
								filter.setId(clan.getId());
								RequestSender.sendRequest(getActivity(), ApiEndpoint.DeleteFavoriteClan, clan);
							}
						});
			}
		}
	}
	
	/**
	 * Fills the clan header, sets the action buttons, and copies the clan's members into
	 * friendAdapter. It is called on opening and again when a member is removed.
	 */
	public final void showClan (Clan clan, boolean isMyClan)
	{
		this.clan = clan;
		clanTitleText.setText(clan.getTitle());
		clanDescText.setText(clan.getDescription());
		String imageAddress = clan.getImage();
		
		if (!TextUtils.isEmpty(imageAddress))
		{
			// Images are loaded asynchronously by Picasso; an empty or null address falls back to
			// the launcher icon.
			Picasso.get().load(imageAddress).into(avatarImage, null);
		}
		else
		{
			avatarImage.setImageResource(R.mipmap.ic_launcher);
		}
		
		if (isMyClan)
		{
			// Both own-clan actions dismiss this dialog before opening the next screen.
			addUserButton.setOnClickListener(button ->
			{
				dismiss();
				ActivitySearch.launch(getContext(), clan, SearchType.Users);
			});
			
			editClanButton.setOnClickListener(button ->
			{
				dismiss();
				ActivitySubmitForm.launch(getContext(), clan, ActivitySubmitForm.Mode.EDIT_CLAN);
			});
		}
		else
		{
			addUserButton.setVisibility(View.GONE);
			// For a clan the user only belongs to, the edit button becomes a leave button, and the
			// server reply is handled by the toast-and-dismiss branch of onReply.
			editClanButton.setText("خروج از گروه");
			editClanButton.setOnClickListener(button ->
			{
				String message = "آیا مطمئن هستید که میخواهید از گروه " + clan.getTitle() + " خارج شوید؟";
				
				DialogUtils.showDialog(
						getActivity(),
						"خروج از گروه!",
						message,
						"بله",
						"خیر",
						DialogUtils.DialogType.Normal,
						(callback) ->
						{
							if ((boolean) callback)
							{
								Clan filter = new Clan();
								filter.setId(clan.getId());
								
								RequestSender.sendRequest(getActivity(), ApiEndpoint.RemoveMeMemberClan, clan);
							}
						});
			});
		}
		
		List<UserFriend> members = clan.getUserFriend();
		
		// A null member list calls dismiss instead of showing the clan. An empty list shows the
		// empty-list text.
		if (members != null)
		{
			if (friendAdapter != null)
			{
				if (friendAdapter.friends.size() > 0)
				{
					friendAdapter.friends.clear();
				}
				
				friendAdapter.friends.addAll(members);
				friendAdapter.notifyDataSetChanged();
			}
			
			clanContainer.setVisibility(View.VISIBLE);
			int memberCount = members.size();
			
			if (memberCount == 0)
			{
				String message = getString(R.string.empty_groups_list);
				emptyListText.setVisibility(View.VISIBLE);
				emptyListText.setText(message);
			}
			else if (memberCount == 10)
			{
				addUserButton.setVisibility(View.GONE);
			}
		}
		else
		{
			dismiss();
		}
	}
	
	@Override
	public void onChat (UserFriend user, int position)
	{
		// Builds a one-to-one conversation (setGroup false) titled with the friend's name and
		// family and holding only that friend.
		UserGroup groupConversation = new UserGroup();
		groupConversation.setTitle(user.getName() + " " + user.getFamily());
		groupConversation.setImage(user.getImage());
		groupConversation.setGroup(false);
		List<UserFriend> friendList = new ArrayList<>();
		friendList.add(user);
		groupConversation.setUserFriend(friendList);
		ActivityChat.startChat(getContext(), groupConversation);
	}
	
	@Override
	public void onDelete (UserFriend user, int position)
	{
		String message = "آیا از حذف " + user.getName() + " " + user.getFamily() + " اطمینان دارید؟";
		
		DialogUtils.showDialog(
				getActivity(),
				"حذف کاربر از گروه!",
				message,
				"بله",
				"خیر",
				DialogUtils.DialogType.Normal,
				(callback) ->
				{
					// Runs only when the confirm button was chosen. The request names the clan
					// shown by showClan and lists the user to remove.
					if ((boolean) callback)
					{
						Clan clan = new Clan();
						List<UserFriend> users = new ArrayList<>();
						UserFriend u = new UserFriend();
						u.setId(user.getId());
						users.add(user);
						clan.setId(this.clan.getId());
						clan.setUserFriend(users);
						RequestSender.sendRequest(getActivity(), ApiEndpoint.RemoveMemberClan, clan);
					}
				});
	}
	
	@Override
	public void onAcceptClick (JoinRequest request, int position)
	{
		setJoinRequestStatus(request, position, true);
	}
	
	@Override
	public void onIgnoreClick (JoinRequest request, int position)
	{
		setJoinRequestStatus(request, position, false);
	}
	
	/**
	 * Sends only the id and the accept flag; onReply replaces the matching rows with the server's
	 * answered request.
	 */
	public final void setJoinRequestStatus (JoinRequest joinRequest, int position, boolean isAccept)
	{
		JoinRequest filter = new JoinRequest();
		filter.setId(joinRequest.getId());
		filter.setAccept(isAccept);
		
		RequestSender.sendRequest(getActivity(), ApiEndpoint.SetJoinRequestStatus, filter);
	}
	
	/**
	 * Stored in the arguments under "list_type" and read back in onViewCreated(View, Bundle).
	 */
	public enum ListType
	{
		/**
		 * Opens the friend list with the coin, question count and time inputs shown for
		 * challenging a friend.
		 */
		UserFiend,
		MyGame,
		OtherGame,
		ClanInfo,
		Clan,
		JoinRequest,
		GroupGame,
		GroupGameList,
	}
	
	/**
	 * Suited to the list types that fetch their own data (UserFiend, MyGame and OtherGame).
	 */
	public static void show (BaseActivity activity, ListType listType)
	{
		Bundle args = new Bundle();
		args.putSerializable("list_type", listType);
		// Passing null here means ClanInfo, Clan, JoinRequest, GroupGame and GroupGameList opened
		// through this method always take their item == null branch and call dismiss without filling a
		// list.
		args.putSerializable("data", null);
		RequestGameFragment dialog = new RequestGameFragment();
		dialog.setArguments(args);
		dialog.show(activity.getSupportFragmentManager(), TAG);
	}
	
	/**
	 * Opens a list with the data a reply brought: a clan, or a list of join requests, clans or games.
	 */
	public static void show (BaseActivity activity, ListType listType, Serializable data)
	{
		Bundle args = new Bundle();
		args.putSerializable("list_type", listType);
		// onViewCreated casts this to Clan for ClanInfo and Clan, and to a List for JoinRequest,
		// GroupGame and GroupGameList.
		args.putSerializable("data", data);
		RequestGameFragment dialog = new RequestGameFragment();
		dialog.setArguments(args);
		dialog.show(activity.getSupportFragmentManager(), TAG);
	}
}
