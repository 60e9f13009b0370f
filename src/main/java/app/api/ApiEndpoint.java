/*
 * Names every server route the client POSTs to, each constant carrying its path under one of three
 * prefixes: Client, ClientContent or ClientFun. RequestSender.sendRequest reads the path at each
 * call and builds the URL as the app_link string resource, a slash and the path, so Login goes to
 * app_link + "/Client/Login". The reply or failure is posted on the EventBus keyed by name()
 * rather than by path, so renaming a constant changes the key that every listener matches on,
 * while editing a path only moves the URL.
 */
package app.api;

public enum ApiEndpoint {
    Login("Client/Login"),
    Register("Client/Register"),
    ConfirmCode("Client/ConfirmCode"),
    GetUserInfo("Client/GetUserInfo"),
    EditProfile("Client/EditProfile"),
    CheckRegister("Client/CheckRegister"),
    UploadReportCard("Client/UploadReportCard"),
    ResendConfirmCode("Client/ResendConfirmCode"),
    GetUserRecalls("Client/GetUserRecalls"),
    NewRecall("Client/NewRecall"),
    GetEducationBranches("Client/GetEducationBranches"),
    UpdateApp("Client/UpdateApp"),

    GetAllContents("ClientContent/GetAllContents"),
    GetAllBooks("ClientContent/GetAllBooks"),
    /**
     * GetAllBooksTest has its own route and its own event key, separate from GetAllBooks, so a
     * listener for one never receives the other's reply.
     */
    GetAllBooksTest("ClientContent/GetAllBooksTest"),
    GetCheckTest("ClientContent/GetCheckTest"),

    GetTest("ClientContent/GetTest"),
    CorrectTest("ClientContent/CorrectTest"),
    AddQuestion("ClientContent/AddQuestion"),

    GetUserFriend("ClientContent/GetUserFriend"),
    GetGroup("ClientContent/GetGroup"),
    GetMessage("ClientContent/GetMessage"),
    SendMessage("ClientContent/SendMessage"),
    BlockUser("ClientContent/BlockUser"),
    ReportUser("ClientContent/ReportUser"),

    GetNotifications("ClientContent/GetNotifications"),

    GetLottery("ClientContent/GetLottery"),
    SetLottery("ClientContent/SetLottery"),

    SendSuggestion("ClientContent/SendSuggestion"),

    GetProducts("ClientContent/GetProducts"),
    SendOrder("ClientContent/SendOrder"),
    GetMyProduct("ClientContent/GetMyProduct"),
    SellMyProduct("ClientContent/SellMyProduct"),
    DeleteMyProduct("ClientContent/DeleteMyProduct"),

    EndConsult("ClientContent/EndConsult"),
    RateAdvisor("ClientContent/RateAdvisor"),
    GetProductCategories("ClientContent/GetProductCategories"),
    CreateConsultRequest("ClientContent/CreateConsultRequest"),
    GetAdvisorConsultRequests("ClientContent/GetAdvisorConsultRequests"),
    AcceptConsultRequest("ClientContent/AcceptConsultRequest"),
    GetMyLatestConsultRequest("ClientContent/GetMyLatestConsultRequest"),

    GetBirthDays("ClientContent/GetBirthDays"),
    SetBirthDayLike("ClientContent/SetBirthDayLike"),
    SetBirthDayComment("ClientContent/SetBirthDayComment"),
    SetBirthDayCoin("ClientContent/SetBirthDayCoin"),
    GetAllProvince("ClientContent/GetAllProvince"),
    GetAllCities("ClientContent/GetAllCities"),
    GetFunQuestion("ClientContent/GetFunQuestion"),
    CheckFunQuestion("ClientContent/CheckFunQuestion"),

    /**
     * The ClientFun routes start here, and their replies arrive under the constant name like every
     * other route, e.g. SendEventBus("RequestGame", body).
     */
    EnterFunSection("ClientFun/EnterFunSection"),
    RequestGame("ClientFun/RequestGame"),
    GetListGame("ClientFun/GetListGame"),
    AcceptRequestGame("ClientFun/AcceptRequestGame"),
    GetGameRequestQuestions("ClientFun/GetGameRequestQuestions"),
    SendAnswerQuestion("ClientFun/SendAnswerQuestion"),
    StartRandomGameRequest("ClientFun/StartRandomGameRequest"),
    AnswerRandomGameRequest("ClientFun/AnswerRandomGameRequest"),
    CanCreateClan("ClientFun/CanCreateClan"),
    CreateClan("ClientFun/CreateClan"),
    EditMyClanInfo("ClientFun/EditMyClanInfo"),
    GetMyClanInfo("ClientFun/GetMyClanInfo"),
    RemoveMemberClan("ClientFun/RemoveMemberClan"),
    GetMyClan("ClientFun/GetMyClan"),
    RemoveMeMemberClan("ClientFun/RemoveMeMemberClan"),
    SearchClansList("ClientFun/SearchClansList"),
    SendJoinRequestClan("ClientFun/SendJoinRequestClan"),
    AddMemberToMyClan("ClientFun/AddMemberToMyClan"),

    MyClanJoinRequest("ClientFun/MyClanJoinRequest"),
    MyJoinRequests("ClientFun/MyJoinRequests"),
    GetGroupListGame("ClientFun/GetGroupListGame"),
    SetJoinRequestStatus("ClientFun/SetJoinRequestStatus"),
    AddClanToMyFavorites("ClientFun/AddClanToMyFavorites"),
    GetMyFavoritesClans("ClientFun/GetMyFavoritesClans"),
    DeleteFavoriteClan("ClientFun/DeleteFavoriteClan"),

    RequestGroupGame("ClientFun/RequestGroupGame"),
    IsUserCaptain("ClientFun/IsUserCaptain"),
    AcceptRequestGroupGame("ClientFun/AcceptRequestGroupGame"),
    MyGroupGameList("ClientFun/MyGroupGameList"),
    GetGroupGameRequestQuestions("ClientFun/GetGroupGameRequestQuestions"),
    SendGroupGameAnswerQuestion("ClientFun/SendGroupGameAnswerQuestion"),

    ConvertGemToCoin("ClientFun/ConvertGemToCoin"),
    ConvertCoinToGem( "ClientFun/ConvertCoinToGem");

    /**
     * The path is stored without a leading slash because sendRequest inserts one. It is public and
     * not final, so assigning it changes the URL of every later request to this endpoint.
     */
    public String path;

    /**
     * Enum constructors are implicitly private, so the set of paths is fixed to the constants
     * above, and each string is kept exactly as given with no trimming or checks.
     */
    ApiEndpoint(String path) {
        this.path = path;
    }
}
