package chat.valronex.base.bean.request;

/**
 * Body of the address-book match: data is "number;name,number;name", with the asking user's id
 * and phone.
 */
public class CheckContactUserRequest {
    private String data;
    private String userId;
    private String phone;

    public CheckContactUserRequest(String data, String userId, String phone) {
        this.data = data;
        this.userId = userId;
        this.phone = phone;
    }

    public String getData() {
        return data;
    }

    public String getUserId() {
        return userId;
    }

    public String getPhone() {
        return phone;
    }
}
