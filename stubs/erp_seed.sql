-- Seed data of the stand-in ERP server (stubs/erp_server.py): schema and rows.
-- Amounts are whole yuan. Totals, profits and rankings are computed by the server from these rows.

CREATE TABLE app_version (version_no TEXT PRIMARY KEY, file TEXT, released TEXT);
CREATE TABLE company (id TEXT PRIMARY KEY, name TEXT, phone TEXT, business_scope TEXT, address TEXT,
                      description TEXT, img TEXT, boss TEXT);
CREATE TABLE user (identity TEXT PRIMARY KEY, login_name TEXT UNIQUE, password TEXT, real_name TEXT,
                   role_name TEXT, company_id TEXT);
CREATE TABLE shop (code TEXT PRIMARY KEY, name TEXT, company_id TEXT);
CREATE TABLE goods (id TEXT PRIMARY KEY, goods_no TEXT, name TEXT, type TEXT, unit TEXT, spec TEXT,
                    cost INTEGER, price INTEGER, img TEXT);
CREATE TABLE stock (shop TEXT, goods_id TEXT, count INTEGER, create_time TEXT);
CREATE TABLE stock_in (id INTEGER PRIMARY KEY, shop TEXT, storage_no TEXT, goods_id TEXT, count INTEGER,
                       create_time TEXT);
CREATE TABLE sale (id INTEGER PRIMARY KEY, shop TEXT, batch_no TEXT, kind TEXT, clerk TEXT, settle_name TEXT,
                   card_no TEXT, other_charges INTEGER, discount INTEGER, create_time TEXT, reason TEXT,
                   remark TEXT);
CREATE TABLE sale_line (sale_id INTEGER, goods_id TEXT, count INTEGER, price INTEGER);
CREATE TABLE stocktake (id INTEGER PRIMARY KEY, shop TEXT, batch_no TEXT, clerk TEXT, create_time TEXT);
CREATE TABLE stocktake_line (stocktake_id INTEGER, goods_id TEXT, book_count INTEGER, counted INTEGER);

-- Per sale: takings, cost and units of its lines (0 for a sale without lines).
CREATE VIEW sale_total AS
    SELECT s.id AS sale_id, COALESCE(SUM(l.price * l.count), 0) AS total,
           COALESCE(SUM(g.cost * l.count), 0) AS cost, COALESCE(SUM(l.count), 0) AS units
    FROM sale s LEFT JOIN sale_line l ON l.sale_id = s.id LEFT JOIN goods g ON g.id = l.goods_id GROUP BY s.id;

INSERT INTO app_version VALUES ('ERP-A-1.0.3', 'erp_seed.sql', '2026-11-01');

INSERT INTO company VALUES ('C001', '鑫源商贸有限公司', '0571-88886666', '食品、饮料、日用百货零售',
    '杭州市人民路88号', '社区连锁便利店，两家门店', 'img/company.png', 'U0001');

INSERT INTO user VALUES ('U0001', 'admin', '123456', '王建国', '老板', 'C001');
INSERT INTO user VALUES ('U0002', 'xiaoli', '654321', '李小丽', '店员', 'C001');

INSERT INTO shop VALUES ('S001', '人民路店', 'C001');
INSERT INTO shop VALUES ('S002', '解放路店', 'C001');

INSERT INTO goods VALUES ('G01', 'SP001', '可口可乐', '饮料', '瓶', '500ml', 2, 3, 'img/G01.png');
INSERT INTO goods VALUES ('G02', 'SP002', '农夫山泉', '饮料', '瓶', '550ml', 1, 2, 'img/G02.png');
INSERT INTO goods VALUES ('G03', 'SP003', '红烧牛肉面', '方便食品', '袋', '105g', 3, 5, 'img/G03.png');
INSERT INTO goods VALUES ('G04', 'SP004', '夹心饼干', '零食', '盒', '97g', 6, 9, 'img/G04.png');
INSERT INTO goods VALUES ('G05', 'SP005', '原味薯片', '零食', '袋', '70g', 5, 8, 'img/G05.png');
INSERT INTO goods VALUES ('G06', 'SP006', '纯牛奶', '乳品', '盒', '250ml', 2, 4, 'img/G06.png');
INSERT INTO goods VALUES ('G07', 'SP007', '原味酸奶', '乳品', '杯', '200g', 3, 5, 'img/G07.png');
INSERT INTO goods VALUES ('G08', 'SP008', '调和油', '粮油', '桶', '5L', 45, 62, 'img/G08.png');
INSERT INTO goods VALUES ('G09', 'SP009', '东北大米', '粮油', '袋', '5kg', 35, 50, 'img/G09.png');
INSERT INTO goods VALUES ('G10', 'SP010', '生抽酱油', '调味品', '瓶', '500ml', 7, 11, 'img/G10.png');
INSERT INTO goods VALUES ('G11', 'SP011', '洗衣粉', '日化', '袋', '1.5kg', 12, 18, 'img/G11.png');
INSERT INTO goods VALUES ('G12', 'SP012', '抽纸', '日化', '提', '3层', 10, 15, 'img/G12.png');
INSERT INTO goods VALUES ('G13', 'SP013', '牛奶巧克力', '零食', '块', '43g', 5, 9, 'img/G13.png');
INSERT INTO goods VALUES ('G14', 'SP014', '罐装啤酒', '酒水', '罐', '330ml', 3, 5, 'img/G14.png');

INSERT INTO stock VALUES ('S001', 'G01', 120, '2026-03-02 09:10:00');
INSERT INTO stock VALUES ('S001', 'G02', 200, '2026-03-02 09:12:00');
INSERT INTO stock VALUES ('S001', 'G03', 60, '2026-02-20 14:00:00');
INSERT INTO stock VALUES ('S001', 'G04', 35, '2026-02-20 14:05:00');
INSERT INTO stock VALUES ('S001', 'G05', 48, '2026-01-15 10:30:00');
INSERT INTO stock VALUES ('S001', 'G06', 90, '2026-04-01 08:00:00');
INSERT INTO stock VALUES ('S001', 'G07', 40, '2026-04-01 08:05:00');
INSERT INTO stock VALUES ('S001', 'G08', 12, '2025-12-10 16:20:00');
INSERT INTO stock VALUES ('S001', 'G09', 18, '2025-12-10 16:25:00');
INSERT INTO stock VALUES ('S001', 'G10', 30, '2025-11-25 11:00:00');
INSERT INTO stock VALUES ('S001', 'G11', 22, '2025-11-25 11:10:00');
INSERT INTO stock VALUES ('S001', 'G12', 55, '2026-03-18 15:40:00');
INSERT INTO stock VALUES ('S001', 'G13', 26, '2026-02-05 13:00:00');
INSERT INTO stock VALUES ('S002', 'G01', 80, '2026-03-05 09:00:00');
INSERT INTO stock VALUES ('S002', 'G08', 6, '2026-01-08 10:00:00');
INSERT INTO stock VALUES ('S002', 'G14', 144, '2026-02-28 17:30:00');

INSERT INTO stock_in VALUES (1, 'S001', 'RK2511001', 'G10', 30, '2025-11-25 11:00:00');
INSERT INTO stock_in VALUES (2, 'S001', 'RK2511002', 'G11', 22, '2025-11-25 11:10:00');
INSERT INTO stock_in VALUES (3, 'S001', 'RK2512001', 'G08', 15, '2025-12-10 16:20:00');
INSERT INTO stock_in VALUES (4, 'S001', 'RK2512002', 'G09', 20, '2025-12-10 16:25:00');
INSERT INTO stock_in VALUES (5, 'S001', 'RK2601001', 'G05', 60, '2026-01-15 10:30:00');
INSERT INTO stock_in VALUES (6, 'S001', 'RK2602001', 'G13', 30, '2026-02-05 13:00:00');
INSERT INTO stock_in VALUES (7, 'S001', 'RK2602002', 'G03', 72, '2026-02-20 14:00:00');
INSERT INTO stock_in VALUES (8, 'S001', 'RK2602003', 'G04', 40, '2026-02-20 14:05:00');
INSERT INTO stock_in VALUES (9, 'S001', 'RK2603001', 'G01', 144, '2026-03-02 09:10:00');
INSERT INTO stock_in VALUES (10, 'S001', 'RK2603002', 'G02', 240, '2026-03-02 09:12:00');
INSERT INTO stock_in VALUES (11, 'S001', 'RK2603003', 'G12', 60, '2026-03-18 15:40:00');
INSERT INTO stock_in VALUES (12, 'S001', 'RK2604001', 'G06', 96, '2026-04-01 08:00:00');
INSERT INTO stock_in VALUES (13, 'S001', 'RK2604002', 'G07', 48, '2026-04-01 08:05:00');
INSERT INTO stock_in VALUES (14, 'S002', 'RK2601101', 'G08', 8, '2026-01-08 10:00:00');
INSERT INTO stock_in VALUES (15, 'S002', 'RK2602101', 'G14', 144, '2026-02-28 17:30:00');
INSERT INTO stock_in VALUES (16, 'S002', 'RK2603101', 'G01', 96, '2026-03-05 09:00:00');

INSERT INTO sale VALUES (1, 'S001', 'XS2511280001', 'sale', 'U0002', '现金', '', 0, 0, '2025-11-28 10:15:00', NULL, NULL);
INSERT INTO sale VALUES (2, 'S001', 'XS2512030001', 'sale', 'U0001', '微信', '', 0, 1, '2025-12-03 18:40:00', NULL, NULL);
INSERT INTO sale VALUES (3, 'S001', 'XS2512150001', 'sale', 'U0002', '会员卡', '6222000011112222', 0, 0, '2025-12-15 09:05:00', NULL, NULL);
INSERT INTO sale VALUES (4, 'S001', 'XS2512150002', 'sale', 'U0001', '现金', '', 5, 0, '2025-12-15 19:30:00', NULL, NULL);
INSERT INTO sale VALUES (5, 'S001', 'XS2512280001', 'sale', 'U0002', '支付宝', '', 0, 2, '2025-12-28 12:00:00', NULL, NULL);
INSERT INTO sale VALUES (6, 'S001', 'XS2601050001', 'sale', 'U0002', '现金', '', 0, 0, '2026-01-05 08:45:00', NULL, NULL);
INSERT INTO sale VALUES (7, 'S001', 'XS2601180001', 'sale', 'U0001', '微信', '', 10, 0, '2026-01-18 16:10:00', NULL, NULL);
INSERT INTO sale VALUES (8, 'S001', 'XS2602020001', 'sale', 'U0002', '现金', '', 0, 0, '2026-02-02 11:20:00', NULL, NULL);
INSERT INTO sale VALUES (9, 'S001', 'XS2602140001', 'sale', 'U0001', '会员卡', '6222000033334444', 0, 5, '2026-02-14 20:00:00', NULL, NULL);
INSERT INTO sale VALUES (10, 'S001', 'XS2603080001', 'sale', 'U0002', '支付宝', '', 0, 0, '2026-03-08 10:00:00', NULL, NULL);
INSERT INTO sale VALUES (11, 'S001', 'XS2603200001', 'sale', 'U0001', '现金', '', 0, 0, '2026-03-20 17:35:00', NULL, NULL);
INSERT INTO sale VALUES (12, 'S001', 'XS2604010001', 'sale', 'U0002', '微信', '', 0, 0, '2026-04-01 09:30:00', NULL, NULL);
INSERT INTO sale VALUES (13, 'S001', 'XS2604120001', 'sale', 'U0001', '现金', '', 2, 0, '2026-04-12 15:15:00', NULL, NULL);
INSERT INTO sale VALUES (14, 'S002', 'XS2603060101', 'sale', 'U0002', '现金', '', 0, 0, '2026-03-06 10:00:00', NULL, NULL);
INSERT INTO sale VALUES (15, 'S002', 'XS2603090101', 'sale', 'U0002', '微信', '', 0, 3, '2026-03-09 21:10:00', NULL, NULL);
INSERT INTO sale VALUES (21, 'S001', 'TH2512160001', 'return', 'U0002', '现金', '', 0, 0, '2025-12-16 10:00:00', '质量问题', '包装破损');
INSERT INTO sale VALUES (22, 'S001', 'TH2602030001', 'return', 'U0001', '微信', '', 0, 0, '2026-02-03 14:30:00', '临近保质期', '换货未成');
INSERT INTO sale VALUES (23, 'S001', 'TH2603210001', 'return', 'U0002', '现金', '', 0, 0, '2026-03-21 09:50:00', '顾客买错', '未拆封');
INSERT INTO sale VALUES (24, 'S002', 'TH2603100101', 'return', 'U0002', '现金', '', 0, 0, '2026-03-10 11:00:00', '质量问题', '罐体变形');

INSERT INTO sale_line VALUES (1, 'G01', 4, 3), (1, 'G03', 2, 5);
INSERT INTO sale_line VALUES (2, 'G08', 1, 62);
INSERT INTO sale_line VALUES (3, 'G09', 1, 50), (3, 'G10', 2, 11);
INSERT INTO sale_line VALUES (4, 'G05', 3, 8);
INSERT INTO sale_line VALUES (5, 'G11', 2, 18), (5, 'G12', 1, 15);
INSERT INTO sale_line VALUES (6, 'G02', 6, 2);
INSERT INTO sale_line VALUES (7, 'G08', 2, 62), (7, 'G06', 4, 4);
INSERT INTO sale_line VALUES (8, 'G04', 2, 9), (8, 'G13', 3, 9), (8, 'G01', 2, 3);
INSERT INTO sale_line VALUES (9, 'G13', 5, 9);
INSERT INTO sale_line VALUES (10, 'G07', 4, 5), (10, 'G06', 6, 4);
INSERT INTO sale_line VALUES (11, 'G09', 2, 50);
INSERT INTO sale_line VALUES (12, 'G01', 10, 3), (12, 'G02', 5, 2);
INSERT INTO sale_line VALUES (13, 'G12', 2, 15), (13, 'G03', 4, 5);
INSERT INTO sale_line VALUES (14, 'G14', 12, 5);
INSERT INTO sale_line VALUES (15, 'G08', 1, 62), (15, 'G01', 6, 3);
INSERT INTO sale_line VALUES (21, 'G10', 1, 11);
INSERT INTO sale_line VALUES (22, 'G03', 2, 5);
INSERT INTO sale_line VALUES (23, 'G12', 1, 15), (23, 'G01', 2, 3);
INSERT INTO sale_line VALUES (24, 'G14', 2, 5);

INSERT INTO stocktake VALUES (1, 'S001', 'PD2601100001', 'U0002', '2026-01-10 20:00:00');
INSERT INTO stocktake VALUES (2, 'S001', 'PD2603010001', 'U0001', '2026-03-01 21:00:00');
INSERT INTO stocktake VALUES (3, 'S001', 'PD2604100001', 'U0002', '2026-04-10 20:30:00');
INSERT INTO stocktake VALUES (4, 'S002', 'PD2603150101', 'U0002', '2026-03-15 20:00:00');

INSERT INTO stocktake_line VALUES (1, 'G05', 50, 50), (1, 'G08', 13, 13), (1, 'G09', 19, 19);
INSERT INTO stocktake_line VALUES (2, 'G01', 40, 42), (2, 'G03', 66, 64), (2, 'G13', 27, 27);
INSERT INTO stocktake_line VALUES (3, 'G06', 90, 88), (3, 'G07', 40, 40);
INSERT INTO stocktake_line VALUES (4, 'G14', 144, 143);
