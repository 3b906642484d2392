/*
 * Holds one instance of each of the eight DAOs for a single unit of work, all bound to the same
 * database. The constructor copies each DAO's config from the map DaoMaster built, gives the copy
 * an identity scope of the requested type, creates the DAO with a reference back to this session,
 * and registers it by entity class so the base session's generic methods can find it. clear
 * empties those scopes, and the getters hand out the DAOs created here.
 */
package com.valronex.common.db.dao;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import com.valronex.common.db.module.Friend;
import com.valronex.common.db.module.AddFriend;
import com.valronex.common.db.module.FriendCircle;
import com.valronex.common.db.module.GodMessage;
import com.valronex.common.db.module.ChatUserSet;
import com.valronex.common.db.module.Groups;
import com.valronex.common.db.module.GroupMember;
import com.valronex.common.db.module.Recommend;

/**
 * {@inheritDoc}
 *
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * Each field holds this session's own copy of a config, so identity caches are not shared with
     * other sessions.
     */
    private final DaoConfig friendDaoConfig;
    private final DaoConfig addFriendDaoConfig;
    private final DaoConfig friendCircleDaoConfig;
    private final DaoConfig godMessageDaoConfig;
    private final DaoConfig chatUserSetDaoConfig;
    private final DaoConfig groupsDaoConfig;
    private final DaoConfig groupMemberDaoConfig;
    private final DaoConfig recommendDaoConfig;

    private final FriendDao friendDao;
    private final AddFriendDao addFriendDao;
    private final FriendCircleDao friendCircleDao;
    private final GodMessageDao godMessageDao;
    private final ChatUserSetDao chatUserSetDao;
    private final GroupsDao groupsDao;
    private final GroupMemberDao groupMemberDao;
    private final RecommendDao recommendDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning before initIdentityScope leaves the master's map unchanged. The map must contain
        // an entry for FriendDao, or get returns null and clone throws.
        friendDaoConfig = daoConfigMap.get(FriendDao.class).clone();
        // The scope type decides how loaded entities are cached; newSession without arguments
        // passes Session.
        friendDaoConfig.initIdentityScope(type);
        friendDao = new FriendDao(friendDaoConfig, this);
        // Registering by entity class lets the base session route calls such as insert(Object) to
        // the right DAO.
        registerDao(Friend.class, friendDao);

        addFriendDaoConfig = daoConfigMap.get(AddFriendDao.class).clone();
        addFriendDaoConfig.initIdentityScope(type);
        addFriendDao = new AddFriendDao(addFriendDaoConfig, this);
        registerDao(AddFriend.class, addFriendDao);

        friendCircleDaoConfig = daoConfigMap.get(FriendCircleDao.class).clone();
        friendCircleDaoConfig.initIdentityScope(type);
        friendCircleDao = new FriendCircleDao(friendCircleDaoConfig, this);
        registerDao(FriendCircle.class, friendCircleDao);

        godMessageDaoConfig = daoConfigMap.get(GodMessageDao.class).clone();
        godMessageDaoConfig.initIdentityScope(type);
        godMessageDao = new GodMessageDao(godMessageDaoConfig, this);
        registerDao(GodMessage.class, godMessageDao);

        chatUserSetDaoConfig = daoConfigMap.get(ChatUserSetDao.class).clone();
        chatUserSetDaoConfig.initIdentityScope(type);
        chatUserSetDao = new ChatUserSetDao(chatUserSetDaoConfig, this);
        registerDao(ChatUserSet.class, chatUserSetDao);

        groupsDaoConfig = daoConfigMap.get(GroupsDao.class).clone();
        groupsDaoConfig.initIdentityScope(type);
        groupsDao = new GroupsDao(groupsDaoConfig, this);
        registerDao(Groups.class, groupsDao);

        groupMemberDaoConfig = daoConfigMap.get(GroupMemberDao.class).clone();
        groupMemberDaoConfig.initIdentityScope(type);
        groupMemberDao = new GroupMemberDao(groupMemberDaoConfig, this);
        registerDao(GroupMember.class, groupMemberDao);

        recommendDaoConfig = daoConfigMap.get(RecommendDao.class).clone();
        recommendDaoConfig.initIdentityScope(type);
        recommendDao = new RecommendDao(recommendDaoConfig, this);
        registerDao(Recommend.class, recommendDao);
    }

    /**
     * Drops every cached entity in all eight scopes, so later loads build new objects from the
     * database.
     */
    public void clear() {
        friendDaoConfig.clearIdentityScope();
        addFriendDaoConfig.clearIdentityScope();
        friendCircleDaoConfig.clearIdentityScope();
        godMessageDaoConfig.clearIdentityScope();
        chatUserSetDaoConfig.clearIdentityScope();
        groupsDaoConfig.clearIdentityScope();
        groupMemberDaoConfig.clearIdentityScope();
        recommendDaoConfig.clearIdentityScope();
    }

    public FriendDao getFriendDao() {
        return friendDao;
    }

    public AddFriendDao getAddFriendDao() {
        return addFriendDao;
    }

    public FriendCircleDao getFriendCircleDao() {
        return friendCircleDao;
    }

    public GodMessageDao getGodMessageDao() {
        return godMessageDao;
    }

    public ChatUserSetDao getChatUserSetDao() {
        return chatUserSetDao;
    }

    public GroupsDao getGroupsDao() {
        return groupsDao;
    }

    public GroupMemberDao getGroupMemberDao() {
        return groupMemberDao;
    }

    public RecommendDao getRecommendDao() {
        return recommendDao;
    }
}
