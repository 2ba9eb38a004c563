// Stand-in for the channel SDK's role report.
package com.datasdk.entity;

public class GameRoleInfo {

    private String serverID;
    private String serverName;
    private String gameRoleName;
    private String gameRoleID;
    private String vipLevel;
    private String gameBalance;
    private String gameRoleLevel;
    private String partyName;
    private String roleCreateTime;

    public void setServerID(String serverID) {
        this.serverID = serverID;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public void setGameRoleName(String gameRoleName) {
        this.gameRoleName = gameRoleName;
    }

    public void setGameRoleID(String gameRoleID) {
        this.gameRoleID = gameRoleID;
    }

    public void setVipLevel(String vipLevel) {
        this.vipLevel = vipLevel;
    }

    public void setGameBalance(String gameBalance) {
        this.gameBalance = gameBalance;
    }

    public void setGameRoleLevel(String gameRoleLevel) {
        this.gameRoleLevel = gameRoleLevel;
    }

    public void setPartyName(String partyName) {
        this.partyName = partyName;
    }

    public void setRoleCreateTime(String roleCreateTime) {
        this.roleCreateTime = roleCreateTime;
    }

    @Override
    public String toString() {
        return "serverId=" + serverID + ",serverName=" + serverName + ",gameRoleName=" + gameRoleName
                + ",gameRoleId=" + gameRoleID + ",vipLevel=" + vipLevel + ",gameUserBalance=" + gameBalance
                + ",gameUserLevel=" + gameRoleLevel + ",partyName=" + partyName + ",roleCreateTime=" + roleCreateTime;
    }
}
