/*
 * Holds what the member-benefits header shows: a login flag, name and photo, card counts, balance,
 * a valid figure, a gift count and prime-member details. Several fields start at -1, or at the
 * text "-1", until a setter replaces them. cardDiffCount starts at 0, isLogin at false, and the
 * remaining text fields at null. Apart from getType, which always returns VipHead_View, code 1,
 * every member is a plain getter or setter with no checks, so any value a caller passes, including
 * negative numbers or null, is kept as is.
 */
package com.pelverix.android.phhome.model.fallsview;

/**
 * 会员福利头部
 */
public class VipHeadViewModel extends FallsItemViewModel
{

    private String nickname;
    private String photo;
    /**
     * Read through isLogin() and written through setLogin, whose parameter drops the "is" prefix.
     */
    private boolean isLogin = false;
    /**
     * Defaults to -1, while cardDiffCount defaults to 0, so an untouched model reports a total of
     * -1 and a difference of 0.
     */
    private int cardTotalCount = -1;
    private int cardDiffCount = 0;
    /**
     * valid and balance are Strings whose default is the text "-1", not a number; compare them
     * with equals rather than ==, and parse them before doing any arithmetic.
     */
    private String valid = "-1";
    private String balance = "-1";
    /**
     * Defaults to -1, like cardTotalCount.
     */
    private int giftCount = -1;
    private String primeMemberTypeName;
    /**
     * Defaults to -1. primeMemberTypeName, primeMemberLabel, pendantIcon and primeMemberTypeId
     * stay null until set.
     */
    private int primeMemberNum = -1;
    private String primeMemberLabel;
    private String pendantIcon;
    private String primeMemberTypeId;

    public int getCardDiffCount()
    {
        return cardDiffCount;
    }

    public void setCardDiffCount(int cardDiffCount)
    {
        this.cardDiffCount = cardDiffCount;
    }

    public int getGiftCount()
    {
        return giftCount;
    }

    public void setGiftCount(int giftCount)
    {
        this.giftCount = giftCount;
    }

    @Override
    public FallsItemViewType getType()
    {
        return FallsItemViewType.VipHead_View;
    }

    public String getBalance()
    {
        return balance;
    }

    public void setBalance(String balance)
    {
        this.balance = balance;
    }

    public String getValid()
    {
        return valid;
    }

    public void setValid(String valid)
    {
        this.valid = valid;
    }

    public String getNickname()
    {
        return nickname;
    }

    public void setNickname(String nickname)
    {
        this.nickname = nickname;
    }

    public String getPhoto()
    {
        return photo;
    }

    public void setPhoto(String photo)
    {
        this.photo = photo;
    }

    public boolean isLogin()
    {
        return isLogin;
    }

    public void setLogin(boolean login)
    {
        isLogin = login;
    }

    public int getCardTotalCount()
    {
        return cardTotalCount;
    }

    public void setCardTotalCount(int cardTotalCount)
    {
        this.cardTotalCount = cardTotalCount;
    }

    public String getPrimeMemberTypeName()
    {
        return primeMemberTypeName;
    }

    public void setPrimeMemberTypeName(String primeMemberTypeName)
    {
        this.primeMemberTypeName = primeMemberTypeName;
    }

    public int getPrimeMemberNum()
    {
        return primeMemberNum;
    }

    public void setPrimeMemberNum(int primeMemberNum)
    {
        this.primeMemberNum = primeMemberNum;
    }

    public String getPrimeMemberLabel()
    {
        return primeMemberLabel;
    }

    public void setPrimeMemberLabel(String primeMemberLabel)
    {
        this.primeMemberLabel = primeMemberLabel;
    }

    public String getPendantIcon()
    {
        return pendantIcon;
    }

    public void setPendantIcon(String pendantIcon)
    {
        this.pendantIcon = pendantIcon;
    }

    public String getPrimeMemberTypeId()
    {
        return primeMemberTypeId;
    }

    public void setPrimeMemberTypeId(String primeMemberTypeId)
    {
        this.primeMemberTypeId = primeMemberTypeId;
    }
}
